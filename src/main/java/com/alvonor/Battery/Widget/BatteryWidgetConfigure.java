/*
 * Runs the configuration screen for one battery widget. It finds which provider owns the widget
 * id, sizes a preview, fills eleven spinners from paired value and description arrays, and selects
 * the settings saved for that id. Each setting is stored in its own preference file per widget,
 * and the key is the setting name followed by the id. The preview is rebuilt from the current
 * field values through BatteryWidgetWorker.buildRemoteViews. The save button stays hidden until
 * restoreButtonState receives a result bundle. onCreate must fill the spinners before it loads
 * settings and attaches listeners, and it must set the activity field before any preview work.
 */
package com.alvonor.Battery.Widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.Switch;

import java.util.HashMap;

import app.widget.ui.SpinnerSelectListener;
import app.widget.ui.PreferenceSpinnerListener;
import app.widget.ui.RateClickListener;
import app.widget.ui.FullScreenCheckListener;
import app.widget.ui.StyleSpinnerListener;
import app.widget.ui.ColorSpinnerAdapter;
import app.widget.ui.ConfigMarker;
import app.widget.ui.ThemeSelectListener;
import app.widget.ui.TimesSpinnerListener;
import app.widget.ui.WidgetActionListener;
import app.widget.ui.FirstSpinnerListener;
import app.widget.ui.SecondSpinnerListener;

import listeners.BtextSpinnerListener;
import listeners.BgSpinnerListener;

import handlers.CancelClickListener;

public class BatteryWidgetConfigure extends Activity implements ConfigMarker {
	public static final int defaultValue = 0;

	static {
		// Makes sure BatteryWidgetWorker is initialized before this activity is used.
		String s = BatteryWidgetWorker.initToken;
	}

	/**
	 * Default shared preferences, which hold only the "setdefault" and "fs" flags here; per-widget
	 * settings are kept in separate files.
	 */
	public SharedPreferences prefs;
	/**
	 * Stays INVALID_APPWIDGET_ID when the launching intent has no extras or no widget id.
	 */
	public int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	/**
	 * "0", "1" or "2" by owning provider, or null when no provider lists the id; null takes the
	 * same branches as "0" and "1".
	 */
	public String widgetType;

	public Spinner bgtSpinner;
	public Spinner actionSpinner, btextSpinner;
	public Spinner bgcSpinner, rotaSpinner;
	public Spinner bgSpinner;
	public Spinner typeSpinner, textColorSpinner;
	public Spinner datetSpinner;
	public Spinner datesSpinner, timesSpinner;

	/**
	 * Each map goes from a spinner's visible description to the value that is saved, and
	 * populateSpinner fills it.
	 */
	public HashMap<String, String> typeMap, rotaMap;
	public HashMap<String, String> btextMap, textColorMap;
	public HashMap<String, String> bgMap, bgcMap;
	public HashMap<String, String> actionMap, bgtMap;
	public HashMap<String, String> datetMap;
	public HashMap<String, String> datesMap, timesMap;
	/**
	 * These hold the saved value for each setting, or null when none exists, and refreshPreview
	 * passes them on.
	 */
	public String typeValue, rotaValue;
	public String btextValue, textColorValue;
	public String bgValue, bgcValue;
	public String actionValue;
	public String bgtValue, datetValue;
	public String datesValue, timesValue;
	/**
	 * Holds the "r" string from the last bundle passed to restoreButtonState.
	 */
	public String bundleValue;
	public RelativeLayout previewLayout;
	public View saveButton;

	/**
	 * Stays false until loadSavedValues has applied every saved selection, and until then
	 * refreshPreview does nothing.
	 */
	public boolean initialized = false;

	/**
	 * restoreButtonState picks one of these two listeners for the save button.
	 */
	public final RateClickListener storeClickListener = new RateClickListener(this, 0);
	public final WidgetActionListener saveClickListener = new WidgetActionListener(this, 0);

	/**
	 * Clearing the whole file removes every setting saved for this id, because saveSetting puts
	 * each widget in its own file.
	 */
	public static void clearSettings(Context context, int appWidgetId) {
		SharedPreferences.Editor prefs = context
				.getSharedPreferences("com.alvonor.Battery.Widget.BatteryWidgetProvider" + appWidgetId, MODE_PRIVATE)
				.edit();
		prefs.clear().commit();
	}

	/**
	 * For id 42 and setting "bg", this writes key "bg42" in file
	 * "com.alvonor.Battery.Widget.BatteryWidgetProvider42".
	 */
	public static void saveSetting(int id, BatteryWidgetConfigure context, String setting, String value) {
		SharedPreferences.Editor prefs = context
				.getSharedPreferences("com.alvonor.Battery.Widget.BatteryWidgetProvider" + id, MODE_PRIVATE).edit();
		prefs.putString(setting + id, value).commit();
	}

	/**
	 * Returns null when the setting was never saved for this id, and callers treat null as the
	 * signal to use the spinner's default position.
	 */
	public static String loadSetting(int id, Context context, String setting) {
		SharedPreferences prefs = context
				.getSharedPreferences("com.alvonor.Battery.Widget.BatteryWidgetProvider" + id, MODE_PRIVATE);
		String value = prefs.getString(setting + id, null);
		if (value == null) {
			return null;
		}
		return value;
	}

	/**
	 * Turns a saved value back into a spinner position by going through the description-to-value
	 * map.
	 */
	public static void selectSpinnerItem(String settingsKey, HashMap mapping, Spinner spinner, int defaultpos) {
		boolean found = false;
		String value = null;
		if (settingsKey != null) {
			// For example, a saved value "3" whose description is shown at position 2 selects
			// position 2. A saved value that matches no entry falls back to defaultpos. The loop
			// runs mapping.size() times, so if two descriptions were equal the map would hold
			// fewer entries than the spinner and the last items would go unchecked.
			for (int i = 0; i < mapping.size(); i++) {
				value = (String) spinner.getItemAtPosition(i);
				value = (String) mapping.get(value);
				if (value.equals(settingsKey)) {
					found = true;
					spinner.setSelection(i);
					break;
				}
			}

			if (!found) {
				spinner.setSelection(defaultpos);
			}
		} else {
			spinner.setSelection(defaultpos);
		}
	}

	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the result to cancelled first, so that leaving the screen without saving reports a
		// cancelled configuration to the widget host.
		setResult(RESULT_CANCELED);
		// setPreviewSize and refreshPreview read this field, so it has to be set before either one
		// runs.
		activity = this;

		// The service is started only until BatteryWidgetsService.serviceState reads "yes". Its
		// reply comes back through the attached MyResultReceiver.
		if (!"yes".equals(BatteryWidgetsService.serviceState)) {
			Intent msgIntent = new Intent(activity, BatteryWidgetsService.class);
			MyResultReceiver receiver = new MyResultReceiver(new Handler());
			receiver.target = activity;
			msgIntent.putExtra("receiver", receiver);
			activity.startService(msgIntent);
		}

		mainndk m = new mainndk();
		m.jnimain(activity, R.layout.appwidget_configure);

		try {

			prefs = PreferenceManager.getDefaultSharedPreferences(activity);

			// Defaults to true when the key is missing, so this block writes false only on the
			// first launch.
			Boolean isFirstRun = prefs.getBoolean("setdefault", true);

			if (isFirstRun == true) {
				prefs.edit().putBoolean("setdefault", false).commit();
			}
			Bundle extras = getIntent().getExtras();

			if (extras != null) {
				widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
				AppWidgetManager man = AppWidgetManager.getInstance(activity);
				int appWidgetIds[] = man
						.getAppWidgetIds(new ComponentName(activity.getApplicationContext(), BatteryWidgetBigIconProvider.class));
				// The three lookups run in turn and a later match overwrites an earlier one. An id
				// listed by more than one provider therefore ends with the value of the last
				// match, and an id listed by none leaves widgetType null.
				for (int id : appWidgetIds) {
					if (widgetId == id) {
						widgetType = "1";
					}
				}
				appWidgetIds = man.getAppWidgetIds(new ComponentName(activity.getApplicationContext(), BatteryWidgetTimeProvider.class));
				for (int id : appWidgetIds) {
					if (widgetId == id) {
						widgetType = "2";
					}
				}
				appWidgetIds = man.getAppWidgetIds(new ComponentName(activity.getApplicationContext(), BatteryWidgetIconProvider.class));
				for (int id : appWidgetIds) {
					if (widgetId == id) {
						widgetType = "0";
					}
				}
			}

			// Each preview size is given in dp and picked by widget type and orientation; only
			// type "2" gets the wide sizes.
			boolean landscape = false;
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				landscape = true;
			}
			previewLayout = (RelativeLayout) findViewById(R.id.preview);

			if ("2".equals(widgetType)) {
				if (!landscape) {
					setPreviewSize(276, 102);
				} else {
					setPreviewSize(167, 51);
				}
			} else {
				if (!landscape) {
					setPreviewSize(57, 102);
				} else {
					setPreviewSize(127, 51);
				}
			}

			Switch fsSwitch = (Switch) findViewById(R.id.switch1);
			fsSwitch.setChecked(prefs.getBoolean("fs", false));
			fsSwitch.setOnCheckedChangeListener(new FullScreenCheckListener(this));

			bgtSpinner = (Spinner) findViewById(R.id.bgt_spinner);
			populateSpinner(activity, bgtSpinner, R.array.config_bgt, R.array.config_bgt_desc);
			actionSpinner = (Spinner) findViewById(R.id.action_spinner);
			populateSpinner(activity, actionSpinner, R.array.config_action, R.array.config_action_desc);
			bgcSpinner = (Spinner) findViewById(R.id.bgc_spinner);
			populateSpinner(activity, bgcSpinner, R.array.config_textcolor, R.array.config_textcolor_desc);
			bgSpinner = (Spinner) findViewById(R.id.bg_spinner);
			// Type "2" widgets draw from their own background and type arrays. This only affects
			// which entries the spinner shows, since the map is still built from those same
			// arrays.
			if ("2".equals(widgetType)) {
				populateSpinner(activity, bgSpinner, R.array.config_tbg, R.array.config_tbg_desc);
			} else {
				populateSpinner(activity, bgSpinner, R.array.config_bg, R.array.config_bg_desc);
			}

			rotaSpinner = (Spinner) findViewById(R.id.rota_spinner);
			populateSpinner(activity, rotaSpinner, R.array.config_rota, R.array.config_rota_desc);
			btextSpinner = (Spinner) findViewById(R.id.btext_spinner);
			populateSpinner(activity, btextSpinner, R.array.config_btext, R.array.config_btext_desc);
			textColorSpinner = (Spinner) findViewById(R.id.textcolor_spinner);
			populateSpinner(activity, textColorSpinner, R.array.config_textcolor, R.array.config_textcolor_desc);
			typeSpinner = (Spinner) findViewById(R.id.type_spinner);
			if ("2".equals(widgetType)) {
				populateSpinner(activity, typeSpinner, R.array.config_ttype, R.array.config_ttype_desc);
			} else {
				populateSpinner(activity, typeSpinner, R.array.config_type, R.array.config_type_desc);
			}
			datetSpinner = (Spinner) findViewById(R.id.datet_spinner);
			populateSpinner(activity, datetSpinner, R.array.config_datet, R.array.config_datet_desc);
			datesSpinner = (Spinner) findViewById(R.id.dates_spinner);
			populateSpinner(activity, datesSpinner, R.array.config_dates, R.array.config_dates_desc);
			timesSpinner = (Spinner) findViewById(R.id.times_spinner);
			populateSpinner(activity, timesSpinner, R.array.config_times, R.array.config_times_desc);
			// The date and time rows are shown only for type "2", but their spinners are filled
			// and loaded for every type.
			if ("2".equals(widgetType)) {
				((LinearLayout) findViewById(R.id.datet_ll)).setVisibility(View.VISIBLE);
				((LinearLayout) findViewById(R.id.dates_ll)).setVisibility(View.VISIBLE);
				((LinearLayout) findViewById(R.id.times_ll)).setVisibility(View.VISIBLE);
			}

			saveButton = findViewById(R.id.save_button);
			// The button stays hidden and disabled until restoreButtonState runs.
			saveButton.setEnabled(false);
			saveButton.setVisibility(View.INVISIBLE);

			((Button) findViewById(R.id.cancel)).setOnClickListener(new CancelClickListener(1, this));

			// finish() does not return early, so the steps below still run for an invalid id.
			if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
				finish();
			}
			// The order matters: selections are made after the spinners are filled, the preview is
			// built after initialized becomes true, and listeners are attached after the saved
			// selections have been applied.
			loadSavedValues();
			refreshPreview();
			setSpinnerListeners();
		} catch (Exception e) {
			finish();
		}
	}

	public final void onStop() {
		super.onStop();
	}

	/**
	 * Loads all eleven settings for widgetId and selects the matching spinner entries. Each map
	 * must already exist, because a saved value is looked up through it. Fallback positions are 1
	 * for bgt, textcolor and datet, 5 for type, and 0 for the rest.
	 */
	@SuppressWarnings("unchecked")
	public final void loadSavedValues() {
		actionValue = loadSetting(widgetId, this, "action");
		bgtValue = loadSetting(widgetId, this, "bgt");
		bgcValue = loadSetting(widgetId, this, "bgc");
		bgValue = loadSetting(widgetId, this, "bg");
		rotaValue = loadSetting(widgetId, this, "rota");
		textColorValue = loadSetting(widgetId, this, "textcolor");
		btextValue = loadSetting(widgetId, this, "btext");
		typeValue = loadSetting(widgetId, this, "type");
		datetValue = loadSetting(widgetId, this, "datet");
		datesValue = loadSetting(widgetId, this, "dates");
		timesValue = loadSetting(widgetId, this, "times");
		selectSpinnerItem(actionValue, actionMap, actionSpinner, 0);
		selectSpinnerItem(bgtValue, bgtMap, bgtSpinner, 1);
		selectSpinnerItem(bgcValue, bgcMap, bgcSpinner, 0);
		selectSpinnerItem(bgValue, bgMap, bgSpinner, 0);
		selectSpinnerItem(rotaValue, rotaMap, rotaSpinner, 0);
		selectSpinnerItem(textColorValue, textColorMap, textColorSpinner, 1);
		selectSpinnerItem(btextValue, btextMap, btextSpinner, 0);
		selectSpinnerItem(typeValue, typeMap, typeSpinner, 5);
		selectSpinnerItem(datetValue, datetMap, datetSpinner, 1);
		selectSpinnerItem(datesValue, datesMap, datesSpinner, 0);
		selectSpinnerItem(timesValue, timesMap, timesSpinner, 0);
		// This is set only after every selection call, so a preview is never built from a
		// half-loaded state.
		initialized = true;
	}

	/**
	 * Converts dp to pixels using the screen density and drops the fraction: at density 2.0, 57 by
	 * 102 dp becomes 114 by 204 px, and at 1.5, 57 dp gives 85.5 and becomes 85.
	 */
	public final void setPreviewSize(float w, float h) {
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w,
				activity.getResources().getDisplayMetrics());
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h,
				activity.getResources().getDisplayMetrics());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		previewLayout.setLayoutParams(params);
	}

	/**
	 * Fills a spinner with the descriptions and builds a description-to-value map from the two
	 * parallel arrays. The spinner's field must already be assigned, because the map is stored
	 * only when this spinner is the same object as that field.
	 */
	public final void populateSpinner(BatteryWidgetConfigure activity, Spinner spinner, int valuesResId, int descResId) {
		String[] values = activity.getResources().getStringArray(valuesResId);
		String[] desc = activity.getResources().getStringArray(descResId);
		HashMap mapping = new HashMap();

		for (int i = 0; i < values.length; i++) {
			// The description array must be at least as long as the value array, or this indexing
			// throws. Equal descriptions leave only the later value in the map.
			mapping.put(desc[i], values[i]);
		}

		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(activity, R.layout.spinneritem, desc);

		adapter.setDropDownViewResource(R.layout.spinnerdropdown);
		spinner.setAdapter(adapter);
		if (spinner == rotaSpinner) {
			rotaMap = mapping;
		}
		// The text color, btext and bgc spinners swap the plain adapter for a ColorSpinnerAdapter
		// built from the same descriptions and values.
		if (spinner == textColorSpinner) {
			ArrayAdapter adapters = new ColorSpinnerAdapter(activity, desc, values);
			adapters.setDropDownViewResource(R.layout.spinnerdropdown);
			spinner.setAdapter(adapters);
			textColorMap = mapping;
		}
		if (spinner == btextSpinner) {
			ArrayAdapter adapters = new ColorSpinnerAdapter(activity, desc, values);
			adapters.setDropDownViewResource(R.layout.spinnerdropdown);
			spinner.setAdapter(adapters);
			btextMap = mapping;
		}
		if (spinner == typeSpinner) {
			typeMap = mapping;
		}
		if (spinner == bgSpinner) {
			bgMap = mapping;
		}
		if (spinner == bgcSpinner) {
			ArrayAdapter adapters = new ColorSpinnerAdapter(activity, desc, values);
			adapters.setDropDownViewResource(R.layout.spinnerdropdown);
			spinner.setAdapter(adapters);
			bgcMap = mapping;
		}
		if (spinner == actionSpinner) {
			actionMap = mapping;
		}
		if (spinner == bgtSpinner) {
			bgtMap = mapping;
		}
		if (spinner == datetSpinner) {
			datetMap = mapping;
		}
		if (spinner == datesSpinner) {
			datesMap = mapping;
		}
		if (spinner == timesSpinner) {
			timesMap = mapping;
		}
	}

	/**
	 * Points to this instance once onCreate runs and is null before that.
	 */
	public BatteryWidgetConfigure activity;

	public final void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shows and enables the save button once a result bundle arrives. The button's click handler
	 * depends on the "r" value.
	 */
	public final void restoreButtonState(Bundle resultData) {
		this.bundleValue = resultData.getString("r");
		// An exact match with this marker string selects saveClickListener; anything else,
		// including null, selects storeClickListener.
		if ("口".equals(this.bundleValue)) {
			this.saveButton.setOnClickListener(this.saveClickListener);
		} else {
			this.saveButton.setOnClickListener(this.storeClickListener);
		}
		this.saveButton.setVisibility(View.VISIBLE);
		this.saveButton.setEnabled(true);
	}

	/**
	 * Each listener is created with this activity, and some also take a mode number, which lets
	 * the same listener class serve two spinners with different numbers.
	 */
	public final void setSpinnerListeners() {
		typeSpinner.setOnItemSelectedListener(new FirstSpinnerListener(this));
		btextSpinner.setOnItemSelectedListener(new BtextSpinnerListener(1, this));
		textColorSpinner.setOnItemSelectedListener(new StyleSpinnerListener(this));
		rotaSpinner.setOnItemSelectedListener(new SecondSpinnerListener(this));
		bgSpinner.setOnItemSelectedListener(new BgSpinnerListener(this, 1));
		bgcSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, 1));
		bgtSpinner.setOnItemSelectedListener(new ThemeSelectListener(this, 1));
		actionSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, 0));
		datetSpinner.setOnItemSelectedListener(new ThemeSelectListener(this, 0));
		datesSpinner.setOnItemSelectedListener(new PreferenceSpinnerListener(this));
		timesSpinner.setOnItemSelectedListener(new TimesSpinnerListener(this));
	}

	/**
	 * Does nothing before loadSavedValues finishes. After that, it replaces the preview with a
	 * fresh rendering of the current values.
	 */
	public final void refreshPreview() {
		if (!this.initialized) {
			return;
		}
		// Without this clear, each refresh would add another preview next to the old ones.
		this.previewLayout.removeAllViews();

		RemoteViews views = BatteryWidgetWorker.buildRemoteViews(this.activity, this.widgetId, this.widgetType,
				this.typeValue, this.rotaValue, this.textColorValue, this.bgValue, this.bgcValue, this.bgtValue,
				this.actionValue, this.datetValue, this.datesValue, this.timesValue, this.btextValue);
		// apply inflates the RemoteViews into a real View inside previewLayout.
		View preview = views.apply(this.activity, this.previewLayout);
		this.previewLayout.addView(preview);
	}
}
