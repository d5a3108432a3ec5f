/*
 * Clears stored Instance ID state for one subtype: it removes the subtype's entry from the store's
 * token map, deletes its properties file from the no-backup directory (falling back to the files
 * directory), then calls save on the store with the subtype followed by a pipe. Loading the class
 * creates the shared provider and the cache.
 */
package iid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cache.InstanceIdCache;
import compat.ContextDirs;
import state.ViewState;

@Deprecated
public final class LegacyInstanceId {
    public static ViewState store;
    public static final InstanceIdCache cache;

    public String subtype;

    static {
        InstanceIdStoreProvider.getInstance();
        cache = new InstanceIdCache();
        
        TimeUnit.DAYS.toMillis(7L);
    }

    /**
     * Removes the cached tokens and the properties file of this subtype.
     */
    public final void deleteInstanceId() {
        ViewState store = LegacyInstanceId.store;
        String s = subtype;
        synchronized (store) {
            ((Map) store.tokens).remove(s);
        }
        Context context = (Context) store.context;
        String fileName;
        // A null or empty subtype uses the default file name; any other subtype is embedded in the
        // name.
        if (TextUtils.isEmpty(s)) {
            fileName = "com.google.InstanceId.properties";
        } else {
            try {
                // Flags 11 combine URL_SAFE, NO_WRAP and NO_PADDING, so the name has no slashes,
                // newlines or '='; subtype "abc" gives com.google.InstanceId_YWJj.properties.
                String encoded = Base64.encodeToString(s.getBytes("UTF-8"), 11);
                // The 33 extra characters cover the 22-character prefix and the 11-character
                // suffix.
                int capacity = String.valueOf(encoded).length() + 33;
                StringBuilder sb = new StringBuilder(capacity);
                sb.append("com.google.InstanceId_");
                sb.append(encoded);
                sb.append(".properties");
                fileName = sb.toString();
            } catch (UnsupportedEncodingException exception) {
                // UTF-8 is always supported, so this branch is not expected to run.
                throw new AssertionError(exception);
            }
        }
        File parent = ContextDirs.getNoBackupFilesDir(context);
        if (parent == null || !parent.isDirectory()) {
            Log.w("InstanceID", "noBackupFilesDir doesn't exist, using regular files directory instead");
            parent = context.getFilesDir();
        }
        File instanceIdPropertyFile = new File(parent, fileName);
        if (instanceIdPropertyFile.exists())
            instanceIdPropertyFile.delete();
        
        // For subtype "abc" the argument is "abc|"; a null subtype becomes "null|".
        store.save(String.valueOf(s).concat("|"));
    }

    public LegacyInstanceId(Context context, String subtype) {
        this.subtype = "";
        context.getApplicationContext();
        this.subtype = subtype;
    }
}
