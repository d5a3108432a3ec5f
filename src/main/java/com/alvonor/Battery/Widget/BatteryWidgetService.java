/*
 * Keeps a battery display current for home-screen widgets and an optional notification. A started
 * service registers a broadcast receiver for battery, power, screen and minute-tick events, and it
 * can run in the foreground with a notification that shows the charge percentage. The static
 * makeView turns one widget's stored settings and the current battery readings into RemoteViews.
 * It picks a layout from the icon size and style code, and a drawable from charge level, charging
 * state and rotation. updateWidget loads those settings by widget id and pushes the result through
 * AppWidgetManager. Both makeView and buildNotification read battery data through
 * BatteryWidgetReceiver.getBatteryInfo and expect numeric strings under "cp" and "bp".
 */
package com.alvonor.Battery.Widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import support.ServiceHelper;

import notification.ActionExtras;
import notification.NotificationBuilder;
import notification.NotificationBuilderImpl;

/**
 * Instance state exists only between onCreate and onDestroy. The static members (debugLog,
 * buildNotification, makeView, updateWidget) take a Context and can be called whether or not the
 * service is running.
 */
public class BatteryWidgetService extends Service {
    /**
     * Tag passed to every debugLog call in this class.
     */
    public static String logTag = "BatteryWidgetService";
    /**
     * Static switch shared by every caller of debugLog. While it is false, messages are dropped
     * before they reach Log, but callers still build the message strings.
     */
    public static boolean debugEnabled = false;
    /**
     * Set to this instance in onCreate. onStartCommand uses it as the Context for the
     * notification, the receiver registration, the PowerManager and the preferences. The framework
     * always calls onCreate before onStartCommand, so the field is set by then.
     */
    public BatteryWidgetService service;
    /**
     * Holds the receiver that is currently registered, so a later start or onDestroy can
     * unregister that same instance. It is null until the first onStartCommand.
     */
    public BatteryWidgetReceiver receiver;
    /**
     * Process-wide flag: it is "yes" after onCreate and null after onDestroy, so other code in the
     * same process can tell whether an instance is alive. It is not persisted and starts as null
     * in a new process.
     */
    public static String running;

    public BatteryWidgetService() {
        new ServiceHelper(this);
    }

    /**
     * Logs at debug level only while debugEnabled is true, so the calls can stay in place without
     * producing output.
     */
    public static void debugLog(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        debugLog(logTag, "onCreate");
        running="yes";
        service = this;

    }

    //Notification을 만드는 메소드
    public static Notification buildNotification(Context context) {
        // Builds the foreground notification from the current battery data. The title is the
        // percentage and the small icon is one of four level drawables. Both "cp" and "bp" must
        // parse as integers, or parseInt throws NumberFormatException before anything is built.
        HashMap<String, String> batteryInfo = BatteryWidgetReceiver.getBatteryInfo(context);
        Integer.parseInt(batteryInfo.get("cp"));
        int bp = Integer.parseInt(batteryInfo.get("bp"));
        String text = "";
        // Icon thresholds, traced: bp 80 keeps notifi, bp 60 gives notifi2, bp 30 gives notifi1
        // and bp 10 gives notifi0. A negative bp passes the first test but none of the inner ones,
        // so it keeps notifi.
        int icon = R.drawable.notifi;
        if (bp < 75) {
            if (bp >= 50) {
                icon = R.drawable.notifi2;
            } else if (bp >= 25) {
                icon = R.drawable.notifi1;
            } else if (bp >= 0) {
                icon = R.drawable.notifi0;
            }
        }

        // With bp 57 the title reads "57%", and the content text is set to null in both branches.
        text += bp + "%";

        // Android 8 and later need a channel before a notification can be shown. The outer else
        // handles only releases below Android 8.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The package name is the channel id, so every call reuses one channel. Creating a
            // channel whose id already exists does not change its importance; it only updates
            // fields such as the name.
            String channelId = context.getPackageName();
            String channelName = context.getResources().getString(R.string.app_name);
            // IMPORTANCE_MIN keeps the channel silent and out of the status bar. Android 8
            // refuses a startForeground notification on an IMPORTANCE_NONE channel.
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_MIN);
            mChannel.setLightColor(Color.WHITE);
            // VISIBILITY_PUBLIC shows the full content on the lock screen.
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
            // The ongoing flag, only-alert-once and the service category let a rebuilt
            // notification replace the shown one quietly when it is posted under the same id.
            return new Notification.Builder(context, channelId)
                    .setContentTitle(text)
                    .setContentText(null)
                    .setSmallIcon(icon)
                    .setColor(Color.BLACK)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setOnlyAlertOnce(true)
                    .setOngoing(true)
                    .setAutoCancel(true)
                    .build();
        } else {
            // Below Android 8 the notification is assembled through NotificationBuilder and
            // NotificationBuilderImpl. It carries the same title, icon, color, category and flags
            // as the channel branch, plus PRIORITY_MIN, the per-notification setting those
            // releases use in place of channel importance.
            NotificationBuilder builder = new NotificationBuilder(context);
            // title is cut to 5120 characters
            builder.contentTitle = text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
            builder.contentText = null;
            builder.notification.icon = icon;
            builder.color = Color.BLACK;
            builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
            builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
            builder.priority = Notification.PRIORITY_MIN;
            builder.category = Notification.CATEGORY_SERVICE;
            builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
            // impl wraps the filled builder. The branches below read its platformBuilder, extras,
            // custom views, actionExtrasList and groupAlertBehavior.
            NotificationBuilderImpl impl = new NotificationBuilderImpl(builder);
            // The version ladder differs only in which extras and custom views are copied onto the
            // built Notification. Every branch assigns notification, which the code after the
            // ladder depends on.
            int sdk = Build.VERSION.SDK_INT;
            Notification notification;
            if (sdk >= Build.VERSION_CODES.O) {
                notification = impl.platformBuilder.build();
            } else if (sdk >= Build.VERSION_CODES.N) {
                // Android 7.x builds directly from the platform builder and then only adjusts
                // group alerts.
                notification = impl.platformBuilder.build();
                // A groupAlertBehavior of 0 skips both checks. With GROUP_ALERT_CHILDREN a grouped
                // summary loses its sound and vibration, and with GROUP_ALERT_SUMMARY a grouped
                // child does. A notification with no group is left unchanged either way.
                if (impl.groupAlertBehavior != 0) {
                    if (notification.getGroup() != null && (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0 && impl.groupAlertBehavior == Notification.GROUP_ALERT_CHILDREN) {
                        impl.removeSoundAndVibration(notification);
                    }
                    if (notification.getGroup() != null && (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0 && impl.groupAlertBehavior == Notification.GROUP_ALERT_SUMMARY) {
                        impl.removeSoundAndVibration(notification);
                    }
                }
            } else if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
                // Android 5 and 6: extras are set before build so they are part of the result.
                // Content, big and heads-up views are assigned on the built object, and only when
                // non-null, so a null never clears a view that build produced.
                impl.platformBuilder.setExtras(impl.extras);
                notification = impl.platformBuilder.build();
                if (impl.contentView != null) {
                    notification.contentView = impl.contentView;
                }
                if (impl.bigContentView != null) {
                    notification.bigContentView = impl.bigContentView;
                }
                if (impl.headsUpContentView != null) {
                    notification.headsUpContentView = impl.headsUpContentView;
                }
                if (impl.groupAlertBehavior != 0) {
                    if (notification.getGroup() != null && (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0 && impl.groupAlertBehavior == Notification.GROUP_ALERT_CHILDREN) {
                        impl.removeSoundAndVibration(notification);
                    }
                    if (notification.getGroup() != null && (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0 && impl.groupAlertBehavior == Notification.GROUP_ALERT_SUMMARY) {
                        impl.removeSoundAndVibration(notification);
                    }
                }
            } else if (sdk < Build.VERSION_CODES.KITKAT_WATCH) {
                // Covers releases below KITKAT_WATCH (API 20). Action extras collected from
                // actionExtrasList are stored as a sparse array under the support-library key
                // before build, and a null map adds nothing.
                SparseArray actionExtras = ActionExtras.buildActionExtrasMap(impl.actionExtrasList);
                if (actionExtras != null) {
                    impl.extras.putSparseParcelableArray("android.support.actionExtras", actionExtras);
                }
                impl.platformBuilder.setExtras(impl.extras);
                notification = impl.platformBuilder.build();
                if (impl.contentView != null) {
                    notification.contentView = impl.contentView;
                }
                if (impl.bigContentView != null) {
                    notification.bigContentView = impl.bigContentView;
                }
            } else {
                // Reached only at API 20, because API 21 and above took the LOLLIPOP branch and
                // anything below 20 took the previous one. It follows the Lollipop path without
                // the heads-up view.
                impl.platformBuilder.setExtras(impl.extras);
                notification = impl.platformBuilder.build();
                if (impl.contentView != null) {
                    notification.contentView = impl.contentView;
                }
                if (impl.bigContentView != null) {
                    notification.bigContentView = impl.bigContentView;
                }
                if (impl.groupAlertBehavior != 0) {
                    if (notification.getGroup() != null && (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0 && impl.groupAlertBehavior == Notification.GROUP_ALERT_CHILDREN) {
                        impl.removeSoundAndVibration(notification);
                    }
                    if (notification.getGroup() != null && (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0 && impl.groupAlertBehavior == Notification.GROUP_ALERT_SUMMARY) {
                        impl.removeSoundAndVibration(notification);
                    }
                }
            }
            // Runs after every branch. A content view set on the builder itself replaces any view
            // copied from impl above.
            RemoteViews contentView = impl.notificationBuilder.contentView;
            if (contentView != null) {
                notification.contentView = contentView;
            }
            return notification;
        }
    }

    /**
     * Runs on each start request: it optionally enters the foreground, registers the receiver
     * again, and records the start time and screen state. START_STICKY lets the system recreate
     * the service after killing it. The intent then arrives as null, which the check below
     * handles, and in that case no foreground start happens.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        debugLog(logTag, "onStartCommand");
        Bundle bundle = null;
        if (intent != null)  bundle=intent.getExtras();
        boolean foreground=false;
        // The boolean extra "fs" asks for foreground mode. Missing extras or a missing key both
        // mean false.
        if (bundle !=null) foreground=bundle.getBoolean("fs",false);
        if (foreground) {
            // startForeground posts the notification under id 1, built with the instance set in
            // onCreate as its Context.
            startForeground(1, buildNotification(service));
        }
        debugLog(logTag, "dostart");
        // A repeated start replaces the receiver, so the previous one is unregistered first.
        if (receiver != null) service.unregisterReceiver(receiver);
        // A new receiver is created on every start. Screen on/off and minute-tick broadcasts reach
        // only receivers registered in code, as this one is. ACTION_BATTERY_CHANGED is sticky, so
        // registering also hands the receiver the last battery state at once.
        receiver = new BatteryWidgetReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        // The receiver stays registered on the service's context until the next start or
        // onDestroy unregisters the instance held in the receiver field.
        service.registerReceiver(receiver, filter);

        // isInteractive is used from KITKAT_WATCH on and isScreenOn before that. Both report
        // whether the device is awake for use, which gives the screen flag stored below.
        PowerManager pm = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
        boolean screen;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            screen = pm.isInteractive();
        } else {
            screen = pm.isScreenOn();
        }

// Context Wrapperと PreferenceManagerから　Preferenceを取得する
        SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(service);
        // Stores "servicestart" and "screenoff" with the same current time, plus the current
        // screen flag under "screen". commit writes synchronously, so the values are saved before
        // the method returns.
        SharedPreferences.Editor editor=pref.edit();
        editor.putLong("servicestart",System.currentTimeMillis());
        editor.putBoolean("screen",screen);
        editor.putLong("screenoff",System.currentTimeMillis());
        editor.commit();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported: null means clients can only start this service, not bind to
        // it.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        debugLog(logTag, "onDestroy");
        // Cleared before unregistering, so the flag reads stopped even if unregistering throws.
        running=null;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The catch keeps onDestroy from failing in that case, and any other exception
        // here is also ignored.
        try{
            if (receiver != null) unregisterReceiver(receiver);
        } catch (Exception e) {}
    }

    /**
     * Builds one widget's RemoteViews from settings passed as strings. Nulls fall back to
     * defaults, iconsize and type pick the layout, bp and cp pick the battery drawable, and the
     * remaining settings set text, colors, background and tap targets. For iconsize "2" it also
     * fills the clock and date views. Everything is read fresh on each call. textcolor and bgc
     * must be accepted by Color.parseColor and bgt by Integer.parseInt, or this throws.
     */
    public static RemoteViews makeView(Context context, int appWidgetId, String iconsize, String type, String action, String textcolor, String bg, String bgc, String bgt, String actiondown, String datet, String dates, String times, String btext) {
        RemoteViews rv = null;
        // Defaults: iconsize "0", type "b1", text "#000000", rotation "0", background mode "T",
        // background color "#000000" at alpha 128, tap action "x", dates "0", times "0", datet
        // "1", btext "0".
        if (iconsize ==null) iconsize="0";
        int layoutId=0;
        int style=0;
        if (type ==null) type="b1";
        if (textcolor ==null) textcolor="#000000";
        int tc= Color.parseColor(textcolor);
        if (action ==null) action="0";
        if (bg ==null) bg="T";
        if (bgc ==null) bgc="#000000";
        int bc=Color.parseColor(bgc);
        if (bgt ==null) bgt="128";
        int bt=Integer.parseInt(bgt);
        if (actiondown ==null) actiondown="x";
        if (dates ==null) dates="0";
        if (times ==null) times="0";
        if (datet ==null) datet="1";
        if (btext ==null) btext="0";
        // Battery text color for the iconsize "2" layouts: white for w3, w4, cw3 and cw4, black
        // for every other type. It is applied only in the iconsize "2" block near the end.
        int batteryTextColor=Color.BLACK;
        if ("w3".equals(type)) batteryTextColor=Color.WHITE;
        if ("w4".equals(type)) batteryTextColor=Color.WHITE;
        if ("cw3".equals(type)) batteryTextColor=Color.WHITE;
        if ("cw4".equals(type)) batteryTextColor=Color.WHITE;

        // The four size bounds from the widget options are only logged. Nothing below depends on
        // them.
        Bundle options = AppWidgetManager.getInstance(context).getAppWidgetOptions(appWidgetId);
        int mi=options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int mx=options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        int my=options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        int My=options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        debugLog(logTag, "makeview type:"+ type + " bg:" + bg + "iconsize:"+iconsize);
        debugLog(logTag, "w "+mi+" h "+my+" w "+mx+" h "+My);
        // Type codes map to styles 1–8 for each icon size. iconsize "1" and any value other than
        // "2" accept the *1 and *2 codes, while iconsize "2" accepts the *3 and *4 codes. An
        // unmatched code leaves style 0, for example iconsize "2" with type "b1".
        if ("1".equals(iconsize)) {
            switch (type) {
                case "b1":
                    style=1;
                    break;
                case "w1":
                    style=2;
                    break;
                case "cb1":
                    style=3;
                    break;
                case "cw1":
                    style=4;
                    break;
                case "b2":
                    style=5;
                    break;
                case "w2":
                    style=6;
                    break;
                case "cb2":
                    style=7;
                    break;
                case "cw2":
                    style=8;
                    break;
            }
        } else if ("2".equals(iconsize)) {
            switch (type) {
                case "b3":
                    style=1;
                    break;
                case "w3":
                    style=2;
                    break;
                case "cb3":
                    style=3;
                    break;
                case "cw3":
                    style=4;
                    break;
                case "b4":
                    style=5;
                    break;
                case "w4":
                    style=6;
                    break;
                case "cb4":
                    style=7;
                    break;
                case "cw4":
                    style=8;
                    break;
            }
        } else {
            switch (type) {
                case "b1":
                    style=1;
                    break;
                case "w1":
                    style=2;
                    break;
                case "cb1":
                    style=3;
                    break;
                case "cw1":
                    style=4;
                    break;
                case "b2":
                    style=5;
                    break;
                case "w2":
                    style=6;
                    break;
                case "cb2":
                    style=7;
                    break;
                case "cw2":
                    style=8;
                    break;
            }
        }
        // Styles 1–4 and the unmatched style 0 take the first layout of each pair, and styles 5–8
        // take the second. For example, iconsize "0" with type "w2" gives style 6 and
        // appwidget_icon, while type "w3" there gives style 0 and appwidget_icon_not.
        if ("1".equals(iconsize)) {
            switch (style) {
                case 1:
                case 2:
                case 3:
                case 4:
                default:
                    layoutId = R.layout.appwidget_bigicon_not;
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                    layoutId = R.layout.appwidget_bigicon;
                    break;
            }
            rv = new RemoteViews(context.getPackageName(), layoutId);
        } else if ("2".equals(iconsize)) {
            switch (style) {
                case 1:
                case 2:
                case 3:
                case 4:
                default:
                    layoutId = R.layout.appwidget_time;
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                    layoutId = R.layout.appwidget_rtime;
                    break;
            }
            rv = new RemoteViews(context.getPackageName(), layoutId);
        } else {
            switch (style) {
                case 1:
                case 2:
                case 3:
                case 4:
                default:
                    layoutId = R.layout.appwidget_icon_not;
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                    layoutId = R.layout.appwidget_icon;
                    break;
            }
            rv = new RemoteViews(context.getPackageName(), layoutId);
        }
        // A nonzero cp selects the charging drawables, and bp is the percentage used for the level
        // thresholds and the text.
        HashMap<String, String> batteryInfo = BatteryWidgetReceiver.getBatteryInfo(context);
        int cp = Integer.parseInt(batteryInfo.get("cp"));
        int bp = Integer.parseInt(batteryInfo.get("bp"));
        String text = "";
        int icon;
        // With bp 57: btext "0" shows "57%", "1" shows "57" and "2" shows nothing. Any other btext
        // value keeps "57%".
        text += bp + "%";
        if (btext.equals("1")) text = "" + bp;
        if (btext.equals("2")) text = "";

        rv.setTextViewText(R.id.appwidget_tv, text);
        // Text sizes in dp: 12 for the *1 types below 100, and 14 for the *2, *3 and *4 types at
        // any level. The *1 types at exactly 100, where the text is one digit longer, use
        // texticon100: 9 when iconsize is "0", otherwise 10.
        float textimg = 12.0F;
        float textother = 14.0F;
        float texticon100=9;
        if (iconsize.equals("0")) { texticon100=9;} else {texticon100 = 10.0F;};
        // Four families by type prefix (w, cw, b, cb) times three rotations. Action "-90" picks
        // the l drawables, "90" the r drawables, and any other value the unrotated set. Each case
        // ends with the same text-size rule. A type outside these families sets no icon and no
        // size.
        if ("w1".equals(type) || "w2".equals(type) || "w3".equals(type) || "w4".equals(type)) {
            if ("-90".equals(action)) {
                // Plain families: while charging, one charging drawable is shown at every level.
                // Otherwise bp 75 and above shows the full drawable, 50–74 level 2, 25–49 level 1
                // and anything below 25 level 0.
                if (cp != 0) {
                    icon = R.drawable.battery_whitelc;
                } else {
                    if (bp >=75) {
                        icon = R.drawable.battery_whitel;
                    } else {
                        if (bp >= 50) {
                            icon = R.drawable.battery_whitel2;
                        } else {
                            if (bp >= 25) icon = R.drawable.battery_whitel1;
                            else icon = R.drawable.battery_whitel0;
                        }
                    }
                }
                rv.setImageViewResource(R.id.appwidget_iv, icon);
                if (bp == 100 && "w1".equals(type)) {
                    rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, texticon100);
                } else {
                    if ("w1".equals(type)) {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textimg);
                    } else {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textother);
                    }
                }
            } else if ("90".equals(action)) {
                // Same plain scheme with the r drawables, for action "90".
                if (cp != 0) {
                    icon = R.drawable.battery_whiterc;
                } else {
                    if (bp >=75) {
                        icon = R.drawable.battery_whiter;
                    } else {
                        if (bp >= 50) {
                            icon = R.drawable.battery_whiter2;
                        } else {
                            if (bp >= 25) icon = R.drawable.battery_whiter1;
                            else icon = R.drawable.battery_whiter0;
                        }
                    }
                }
                rv.setImageViewResource(R.id.appwidget_iv, icon);
                if (bp == 100 && "w1".equals(type)) {
                    rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, texticon100);
                } else {
                    if ("w1".equals(type)) {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textimg);
                    } else {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textother);
                    }
                }

            } else {
                // Same plain scheme with the unrotated drawables, used for "0" and any unknown
                // rotation.
                if (cp != 0) {
                    icon = R.drawable.battery_whitec;
                } else {
                    if (bp >=75) {
                        icon = R.drawable.battery_white;
                    } else{
                        if (bp >= 50) {
                            icon = R.drawable.battery_white2;
                        } else {
                            if (bp >= 25) icon = R.drawable.battery_white1;
                            else icon = R.drawable.battery_white0;
                        }
                    }
                }
                rv.setImageViewResource(R.id.appwidget_iv, icon);
                if (bp == 100 && "w1".equals(type)) {
                    rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, texticon100);
                } else {
                    if ("w1".equals(type)) {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textimg);
                    } else {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textother);
                    }
                }
            }
        } else if ("cw1".equals(type) || "cw2".equals(type) || "cw3".equals(type) || "cw4".equals(type)) {
            // Color families grade the level in both states. While charging, the c drawables 3, 2,
            // 1 and 0 cover bp 75 and above, 50–74, 25–49 and below 25. For example, bp 60 while
            // charging with "-90" gives color_battery_whitelc2, and bp 10 not charging gives
            // color_battery_whitel0.
            if ("-90".equals(action)) {
                if (cp != 0) {
                    icon = R.drawable.color_battery_whitelc0;
                    if (bp >=75) {
                        icon = R.drawable.color_battery_whitelc3;
                    } else{
                        if (bp >= 50) {
                            icon = R.drawable.color_battery_whitelc2;
                        } else {
                            if (bp >= 25) icon = R.drawable.color_battery_whitelc1;
                            else icon = R.drawable.color_battery_whitelc0;
                        }
                    }
                } else {
                    icon = R.drawable.color_battery_whitel0;
                    if (bp >=75) {
                        icon = R.drawable.color_battery_whitel3;
                    } else{
                        if (bp >= 50) {
                            icon = R.drawable.color_battery_whitel2;
                        } else {
                            if (bp >= 25) icon = R.drawable.color_battery_whitel1;
                            else icon = R.drawable.color_battery_whitel0;
                        }
                    }
                }
                rv.setImageViewResource(R.id.appwidget_iv, icon);
                if (bp == 100 && "cw1".equals(type)) {
                    rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, texticon100);
                } else {
                    if ("cw1".equals(type)) {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textimg);
                    } else {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textother);
                    }
                }

            } else if ("90".equals(action)) {
                if (cp != 0) {
                    icon = R.drawable.color_battery_whiterc0;
                    if (bp >=75) {
                        icon = R.drawable.color_battery_whiterc3;
                    } else{
                        if (bp >= 50) {
                            icon = R.drawable.color_battery_whiterc2;
                        } else {
                            if (bp >= 25) icon = R.drawable.color_battery_whiterc1;
                            else icon = R.drawable.color_battery_whiterc0;
                        }
                    }
                } else {
                    icon = R.drawable.color_battery_whiter0;
                    if (bp >=75) {
                        icon = R.drawable.color_battery_whiter3;
                    } else{
                        if (bp >= 50) {
                            icon = R.drawable.color_battery_whiter2;
                        } else {
                            if (bp >= 25) icon = R.drawable.color_battery_whiter1;
                            else icon = R.drawable.color_battery_whiter0;
                        }
                    }
                }
                rv.setImageViewResource(R.id.appwidget_iv, icon);
                if (bp == 100 && "cw1".equals(type)) {
                    rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, texticon100);
                } else {
                    if ("cw1".equals(type)) {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textimg);
                    } else {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textother);
                    }
                }

            } else {
                if (cp != 0) {
                    icon = R.drawable.color_battery_whitec0;
                    if (bp >=75) {
                        icon = R.drawable.color_battery_whitec3;
                    } else{
                        if (bp >= 50) {
                            icon = R.drawable.color_battery_whitec2;
                        } else {
                            if (bp >= 25) icon = R.drawable.color_battery_whitec1;
                            else icon = R.drawable.color_battery_whitec0;
                        }
                    }
                } else {
                    icon = R.drawable.color_battery_white0;
                    if (bp >=75) {
                        icon = R.drawable.color_battery_white3;
                    } else{
                        if (bp >= 50) {
                            icon = R.drawable.color_battery_white2;
                        } else {
                            if (bp >= 25) icon = R.drawable.color_battery_white1;
                            else icon = R.drawable.color_battery_white0;
                        }
                    }
                }
                rv.setImageViewResource(R.id.appwidget_iv, icon);
                if (bp == 100 && "cw1".equals(type)) {
                    rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, texticon100);
                } else {
                    if ("cw1".equals(type)) {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textimg);
                    } else {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textother);
                    }
                }
            }
        }  else if ("b1".equals(type) || "b2".equals(type) || "b3".equals(type) || "b4".equals(type)) {
            // Same plain scheme as the w family, using the black drawables.
            if ("-90".equals(action)) {
                if (cp != 0) {
                    icon = R.drawable.battery_blacklc;
                } else {
                    if (bp >=75) {
                        icon = R.drawable.battery_blackl;
                    } else{
                        if (bp >= 50) {
                            icon = R.drawable.battery_blackl2;
                        } else {
                            if (bp >= 25) icon = R.drawable.battery_blackl1;
                            else icon = R.drawable.battery_blackl0;
                        }
                    }
                }
                rv.setImageViewResource(R.id.appwidget_iv, icon);
                if (bp == 100 && "b1".equals(type)) {
                    rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, texticon100);
                } else {
                    if ("b1".equals(type)) {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textimg);
                    } else {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textother);
                    }
                }

            } else if ("90".equals(action)) {
                if (cp != 0) {
                    icon = R.drawable.battery_blackrc;
                } else {
                    if (bp >=75) {
                        icon = R.drawable.battery_blackr;
                    } else{
                        if (bp >= 50) {
                            icon = R.drawable.battery_blackr2;
                        } else {
                            if (bp >= 25) icon = R.drawable.battery_blackr1;
                            else icon = R.drawable.battery_blackr0;
                        }
                    }
                }
                rv.setImageViewResource(R.id.appwidget_iv, icon);
                if (bp == 100 && "b1".equals(type)) {
                    rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, texticon100);
                } else {
                    if ("b1".equals(type)) {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textimg);
                    } else {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textother);
                    }
                }

            } else {
                if (cp != 0) {
                    icon = R.drawable.battery_blackc;
                } else {
                    if (bp >=75) {
                        icon = R.drawable.battery_black;
                    } else{
                        if (bp >= 50) {
                            icon = R.drawable.battery_black2;
                        } else {
                            if (bp >= 25) icon = R.drawable.battery_black1;
                            else icon = R.drawable.battery_black0;
                        }
                    }
                }
                rv.setImageViewResource(R.id.appwidget_iv, icon);
                if (bp == 100 && "b1".equals(type)) {
                    rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, texticon100);
                } else {
                    if ("b1".equals(type)) {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textimg);
                    } else {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textother);
                    }
                }
            }
        } else if ("cb1".equals(type) || "cb2".equals(type) || "cb3".equals(type) || "cb4".equals(type)) {
            // Same graded scheme as the cw family, using the black color drawables.
            if ("-90".equals(action)) {
                if (cp != 0) {
                    icon = R.drawable.color_battery_blacklc0;
                    if (bp >=75) {
                        icon = R.drawable.color_battery_blacklc3;
                    } else{
                        if (bp >= 50) {
                            icon = R.drawable.color_battery_blacklc2;
                        } else {
                            if (bp >= 25) icon = R.drawable.color_battery_blacklc1;
                            else icon = R.drawable.color_battery_blacklc0;
                        }
                    }
                } else {
                    icon = R.drawable.color_battery_blackl0;
                    if (bp >=75) {
                        icon = R.drawable.color_battery_blackl3;
                    } else{
                        if (bp >= 50) {
                            icon = R.drawable.color_battery_blackl2;
                        } else {
                            if (bp >= 25) icon = R.drawable.color_battery_blackl1;
                            else icon = R.drawable.color_battery_blackl0;
                        }
                    }
                }
                rv.setImageViewResource(R.id.appwidget_iv, icon);
                if (bp == 100 && "cb1".equals(type)) {
                    rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, texticon100);
                } else {
                    if ("cb1".equals(type)) {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textimg);
                    } else {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textother);
                    }
                }

            } else if ("90".equals(action)) {
                if (cp != 0) {
                    icon = R.drawable.color_battery_blackrc0;
                    if (bp >=75) {
                        icon = R.drawable.color_battery_blackrc3;
                    } else{
                        if (bp >= 50) {
                            icon = R.drawable.color_battery_blackrc2;
                        } else {
                            if (bp >= 25) icon = R.drawable.color_battery_blackrc1;
                            else icon = R.drawable.color_battery_blackrc0;
                        }
                    }
                } else {
                    icon = R.drawable.color_battery_blackr0;
                    if (bp >=75) {
                        icon = R.drawable.color_battery_blackr3;
                    } else{
                        if (bp >= 50) {
                            icon = R.drawable.color_battery_blackr2;
                        } else {
                            if (bp >= 25) icon = R.drawable.color_battery_blackr1;
                            else icon = R.drawable.color_battery_blackr0;
                        }
                    }
                }
                rv.setImageViewResource(R.id.appwidget_iv, icon);
                if (bp == 100 && "cb1".equals(type)) {
                    rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, texticon100);
                } else {
                    if ("cb1".equals(type)) {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textimg);
                    } else {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textother);
                    }
                }

            } else {
                if (cp != 0) {
                    icon = R.drawable.color_battery_blackc0;
                    if (bp >=75) {
                        icon = R.drawable.color_battery_blackc3;
                    } else{
                        if (bp >= 50) {
                            icon = R.drawable.color_battery_blackc2;
                        } else {
                            if (bp >= 25) icon = R.drawable.color_battery_blackc1;
                            else icon = R.drawable.color_battery_blackc0;
                        }
                    }
                } else {
                    icon = R.drawable.color_battery_black0;
                    if (bp >=75) {
                        icon = R.drawable.color_battery_black3;
                    } else{
                        if (bp >= 50) {
                            icon = R.drawable.color_battery_black2;
                        } else {
                            if (bp >= 25) icon = R.drawable.color_battery_black1;
                            else icon = R.drawable.color_battery_black0;
                        }
                    }
                }
                rv.setImageViewResource(R.id.appwidget_iv, icon);
                if (bp == 100 && "cb1".equals(type)) {
                    rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, texticon100);
                } else {
                    if ("cb1".equals(type)) {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textimg);
                    } else {
                        rv.setTextViewTextSize(R.id.appwidget_tv, TypedValue.COMPLEX_UNIT_DIP, textother);
                    }
                }
            }
        }
        // This color is later replaced by the value of batteryTextColor when iconsize is "2".
        rv.setTextColor(R.id.appwidget_tv, tc);
        // Only an action string that starts with "android.intent.action." makes the widget root
        // tappable, and the intent carries only that action. The default "x" leaves no tap target
        // on the root.
        if (actiondown.startsWith("android.intent.action.")) {
            Intent intent = new Intent(actiondown);
            PendingIntent pend = PendingIntent.getActivity(context, 0, intent, 0);
            rv.setOnClickPendingIntent(R.id.appwidget_rl, pend);
        }
        // Background rule: the color "#00000000" or mode "T" hides both background views, mode "C"
        // shows bgccolor, and any other mode shows bgscolor. Both views get the color filter and
        // alpha in every case, so only visibility differs.
        if (bgc.equals("#00000000") || bg.equals("T")) {
            rv.setViewVisibility(R.id.bgscolor, View.GONE);
            rv.setViewVisibility(R.id.bgccolor, View.GONE);
        } else {
            if (bg.equals("C")) {
                rv.setViewVisibility(R.id.bgscolor, View.GONE);
                rv.setViewVisibility(R.id.bgccolor, View.VISIBLE);
            } else {
                rv.setViewVisibility(R.id.bgscolor, View.VISIBLE);
                rv.setViewVisibility(R.id.bgccolor, View.GONE);
            }
        }
        rv.setInt(R.id.bgscolor, "setColorFilter", bc);
        // setImageAlpha takes 0 (invisible) to 255 (opaque), so the default 128 is about half.
        rv.setInt(R.id.bgscolor, "setImageAlpha", bt);
        rv.setInt(R.id.bgccolor, "setColorFilter", bc);
        rv.setInt(R.id.bgccolor, "setImageAlpha", bt);
        if ("2".equals(iconsize)) {
            // 取得西元年月日, 時分秒
            Date dt = new Date();
            // These formatters use the default locale. The date is "MM/dd E" by default, and dates
            // "1" to "3" swap day and month or drop the weekday. Times "0" is hh:mm (12-hour,
            // padded), "1" h:mm, "2" HH:mm and "3" H:mm.
            SimpleDateFormat ap = new SimpleDateFormat("a");
            SimpleDateFormat df = new SimpleDateFormat("hh:mm");
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd E");
            if ("1".equals(dates)) sdf = new SimpleDateFormat("dd/MM E");
            if ("2".equals(dates)) sdf = new SimpleDateFormat("MM/dd");
            if ("3".equals(dates)) sdf = new SimpleDateFormat("dd/MM");
            if ("1".equals(times)) df = new SimpleDateFormat("h:mm");
            if ("2".equals(times)) df = new SimpleDateFormat("HH:mm");
            if ("3".equals(times)) df = new SimpleDateFormat("H:mm");

            String amPm = ap.format(dt);
            String timeString = df.format(dt);
            // dateStr is formatted before the zh block reuses sdf for the hour, so that reuse does
            // not change the date shown.
            String dateStr = sdf.format(dt);
            try {
                Locale locale;

                // The language comes from the first locale in the resource configuration.
                // getLocales needs Android 7; older releases read the deprecated locale field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = context.getResources().getConfiguration().getLocales().get(0);
                } else {
                    locale = context.getResources().getConfiguration().locale;
                }

                String language = locale.getLanguage();
                locale.getCountry();
                // For Chinese, the AM/PM marker is replaced by one of eight labels, one for each
                // three-hour block of the 24-hour clock: 0–2, 3–5, 6–8 and so on up to 21–23. The
                // leading-zero labels are octal literals equal to 0–7. Any exception here is
                // ignored, and the marker from ap is kept.
                if ("zh".equals(language)) {
                    sdf = new SimpleDateFormat("HH");
                    int hh = Integer.parseInt(sdf.format(dt));
                    switch (hh) {
                        case 00:
                        case 01:
                        case 02:
                            amPm = "深夜";
                            break;
                        case 03:
                        case 04:
                        case 05:
                            amPm = "凌晨";
                            break;
                        case 06:
                        case 07:
                        case 8:
                            amPm = "早晨";
                            break;
                        case 9:
                        case 10:
                        case 11:
                            amPm = "上午";
                            break;
                        case 12:
                        case 13:
                        case 14:
                            amPm = "中午";
                            break;
                        case 15:
                        case 16:
                        case 17:
                            amPm = "下午";
                            break;
                        case 18:
                        case 19:
                        case 20:
                            amPm = "傍晚";
                            break;
                        case 21:
                        case 22:
                        case 23:
                            amPm = "晚上";
                            break;
                    }
                }
            } catch (Exception e) {
            }
            // A one-digit hour gets a leading space so its width matches two-digit hours. With
            // times "1" at 9:05, "9:05" becomes " 9:05", while "10:05" stays as it is.
            if (("1".equals(times) || "3".equals(times)) && timeString.length() <= 4)
                timeString = " " + timeString;
            // The 24-hour formats show no marker, and this also clears a zh label set above.
            if (("2".equals(times) || "3".equals(times))) amPm = "";

            // All three time views, three marker views and two date views are filled and colored.
            // datet then decides which of the time0, time1 and time2 containers is visible.
            rv.setTextViewText(R.id.appwidget_timetv1, timeString);
            rv.setTextViewText(R.id.appwidget_timetv2, timeString);
            rv.setTextViewText(R.id.appwidget_timetv3, timeString);
            rv.setTextViewText(R.id.appwidget_timeap1, amPm);
            rv.setTextViewText(R.id.appwidget_timeap2, amPm);
            rv.setTextViewText(R.id.appwidget_timeap3, amPm);
            rv.setTextViewText(R.id.appwidget_datetv1, dateStr);
            rv.setTextViewText(R.id.appwidget_datetv2, dateStr);
            rv.setTextColor(R.id.appwidget_timetv1, tc);
            rv.setTextColor(R.id.appwidget_timetv2, tc);
            rv.setTextColor(R.id.appwidget_timetv3, tc);
            rv.setTextColor(R.id.appwidget_timeap1, tc);
            rv.setTextColor(R.id.appwidget_timeap2, tc);
            rv.setTextColor(R.id.appwidget_timeap3, tc);
            rv.setTextColor(R.id.appwidget_datetv1, tc);
            rv.setTextColor(R.id.appwidget_datetv2, tc);
            rv.setTextColor(R.id.appwidget_tv, batteryTextColor);
            // datet "0", "1" or "2" shows exactly one container. Any other value changes no
            // visibility and leaves the layout's own settings.
            switch (datet) {
                case "0":
                    rv.setViewVisibility(R.id.appwidget_time0, View.VISIBLE);
                    rv.setViewVisibility(R.id.appwidget_time1, View.GONE);
                    rv.setViewVisibility(R.id.appwidget_time2, View.GONE);
                    break;
                case "1":
                    rv.setViewVisibility(R.id.appwidget_time0, View.GONE);
                    rv.setViewVisibility(R.id.appwidget_time1, View.VISIBLE);
                    rv.setViewVisibility(R.id.appwidget_time2, View.GONE);
                    break;
                case "2":
                    rv.setViewVisibility(R.id.appwidget_time0, View.GONE);
                    rv.setViewVisibility(R.id.appwidget_time1, View.GONE);
                    rv.setViewVisibility(R.id.appwidget_time2, View.VISIBLE);
                    break;
            }
            // Tapping any time, marker or date view opens the alarm list through
            // ACTION_SHOW_ALARMS. Request code 0 and an identical intent are used for every
            // widget, so they share one PendingIntent.
            Intent alarmsIntent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
            PendingIntent alarmsPending = PendingIntent.getActivity(context, 0, alarmsIntent, 0);
            rv.setOnClickPendingIntent(R.id.appwidget_timetv1, alarmsPending);
            rv.setOnClickPendingIntent(R.id.appwidget_timetv2, alarmsPending);
            rv.setOnClickPendingIntent(R.id.appwidget_timetv3, alarmsPending);
            rv.setOnClickPendingIntent(R.id.appwidget_timeap1, alarmsPending);
            rv.setOnClickPendingIntent(R.id.appwidget_timeap2, alarmsPending);
            rv.setOnClickPendingIntent(R.id.appwidget_timeap3, alarmsPending);
            rv.setOnClickPendingIntent(R.id.appwidget_datetv1, alarmsPending);
            rv.setOnClickPendingIntent(R.id.appwidget_datetv2, alarmsPending);
        }
        return rv;
    }

    /**
     * Loads this widget's twelve settings from BatteryWidgetConfigure by id and pushes a freshly
     * built view. kind is used only as a fallback for iconsize: with no stored iconsize, kind 2
     * gives "2", while a negative kind leaves null, which makeView turns into "0".
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, int kind) {
        String iconsize = BatteryWidgetConfigure.loadSetting(appWidgetId,context,"iconsize");
        if (iconsize == null && kind >= 0) iconsize = String.valueOf(kind);
        String type = BatteryWidgetConfigure.loadSetting(appWidgetId,context,"type");
        String textcolor = BatteryWidgetConfigure.loadSetting(appWidgetId,context,"textcolor");
        // The stored "rota" value is the rotation passed as makeView's action argument. The stored
        // "action" value is the tap action passed as actiondown.
        String action = BatteryWidgetConfigure.loadSetting(appWidgetId,context,"rota");
        String actiondown = BatteryWidgetConfigure.loadSetting(appWidgetId,context,"action");
        String bg = BatteryWidgetConfigure.loadSetting(appWidgetId,context,"bg");
        String bgc = BatteryWidgetConfigure.loadSetting(appWidgetId,context,"bgc");
        String bgt = BatteryWidgetConfigure.loadSetting(appWidgetId,context,"bgt");
        String datet = BatteryWidgetConfigure.loadSetting(appWidgetId,context,"datet");
        String dates = BatteryWidgetConfigure.loadSetting(appWidgetId,context,"dates");
        String times = BatteryWidgetConfigure.loadSetting(appWidgetId,context,"times");
        String btext = BatteryWidgetConfigure.loadSetting(appWidgetId,context,"btext");

        RemoteViews rv = makeView(context, appWidgetId,iconsize ,type,action,textcolor,bg,bgc,bgt,actiondown,datet,dates,times,btext);
        // Push update for this widget to the home screen
        appWidgetManager.updateAppWidget(appWidgetId, rv);
    }
}
