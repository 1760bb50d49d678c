/*
 * Builds the intents that open a BaseProxyActivity subclass inside NormalActivity, and reads their
 * parameters back on the other side. Each start method puts the target's class name under
 * CLASS_PATH, plus optional values under fixed INTENT_PARAM_* keys. NormalActivity reads
 * CLASS_PATH to create the screen, and the screen reads its inputs through the getIntent* helpers,
 * passing getActivity(). A value sent under one key must be read with the matching getter: string
 * with getIntentString, second string with getIntentString2, and so on.
 */
package com.renledex.quting.app.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

public class ProxyActivityManager {
    /**
     * getName gives the binary name that Class.forName in NormalActivity needs; a nested class
     * comes out as Outer$Inner.
     */
    public static String CLASS_PATH = "CLASS_PATH";
    public static String INTENT_PARAM_STRING = "INTENT_PARAM_STRING";
    public static String INTENT_PARAM_STRING2 = "INTENT_PARAM_STRING2";
    public static String INTENT_PARAM_PARCELABLE = "INTENT_PARAM_PARCELABLE";
    public static String INTENT_PARAM_PARCELABLE2 = "INTENT_PARAM_PARCELABLE2";
    public static String INTENT_PARAM_BOOLEAN = "INTENT_PARAM_BOOLEAN";
    public static String INTENT_PARAM_INT = "INTENT_PARAM_INT";

    private static ProxyActivityManager mInstance;

    /**
     * Lazily created; an instance is needed only for the non-static getters getIntentBoolean,
     * getIntentCode and getIntentBundle.
     */
    public static ProxyActivityManager getInstance() {
        if (mInstance == null) {
            mInstance = new ProxyActivityManager();
        }
        return mInstance;
    }

    public static void startActivity(Activity act, Class cl) {
        Intent in = new Intent(act, NormalActivity.class);
        in.putExtra(CLASS_PATH, cl.getName());
        act.startActivity(in);
    }

    public static void startActivityForResult(Activity act, Class cl, int requestCode) {
        Intent in = new Intent(act, NormalActivity.class);
        in.putExtra(CLASS_PATH, cl.getName());
        act.startActivityForResult(in, requestCode);
    }

    /**
     * The int goes under INTENT_PARAM_INT and is read back with getIntentCode.
     */
    public static void startActivityForResult(Activity act, Class cl, int num, int requestCode) {
        Intent in = new Intent(act, NormalActivity.class);
        in.putExtra(CLASS_PATH, cl.getName());
        in.putExtra(INTENT_PARAM_INT, num);
        act.startActivityForResult(in, requestCode);
    }

    public static void startActivityForResult(Activity act, Class cl, String params, int requestCode) {
        Intent in = new Intent(act, NormalActivity.class);
        in.putExtra(CLASS_PATH, cl.getName());
        in.putExtra(INTENT_PARAM_STRING, params);
        act.startActivityForResult(in, requestCode);
    }

    /**
     * CLASS_PATH is written into the caller's own Bundle, so that bundle is changed. All its keys
     * become intent extras, and a caller key named CLASS_PATH is overwritten.
     */
    public static void startActivityForResult(Activity act, Class cl, Bundle params, int requestCode) {
        Intent in = new Intent(act, NormalActivity.class);
        params.putString(CLASS_PATH, cl.getName());
        in.putExtras(params);
        act.startActivityForResult(in, requestCode);
    }


    /**
     * Read back with getIntentParcelable; the second Parcelable in the next overload is read back
     * with getIntentParcelable2.
     */
    public static void startActivity(Activity act, Class cl, Parcelable obj) {
        Intent in = new Intent(act, NormalActivity.class);
        in.putExtra(CLASS_PATH, cl.getName());
        in.putExtra(INTENT_PARAM_PARCELABLE, obj);
        act.startActivity(in);
    }

    public static void startActivity(Activity act, Class cl, Parcelable obj, Parcelable obj2) {
        Intent in = new Intent(act, NormalActivity.class);
        in.putExtra(CLASS_PATH, cl.getName());
        in.putExtra(INTENT_PARAM_PARCELABLE, obj);
        in.putExtra(INTENT_PARAM_PARCELABLE2, obj2);
        act.startActivity(in);
    }


    public static void startActivity(Activity act, Class cl, String param) {
        Intent in = new Intent(act, NormalActivity.class);
        in.putExtra(CLASS_PATH, cl.getName());
        in.putExtra(INTENT_PARAM_STRING, param);
        act.startActivity(in);
    }

    /**
     * The second string goes under INTENT_PARAM_STRING2 and is read with getIntentString2.
     */
    public static void startActivity(Activity act, Class cl, String param, String param2) {
        Intent in = new Intent(act, NormalActivity.class);
        in.putExtra(CLASS_PATH, cl.getName());
        in.putExtra(INTENT_PARAM_STRING, param);
        in.putExtra(INTENT_PARAM_STRING2, param2);
        act.startActivity(in);
    }

    public static void startActivity(Activity act, Class cl, int param) {
        Intent in = new Intent(act, NormalActivity.class);
        in.putExtra(CLASS_PATH, cl.getName());
        in.putExtra(INTENT_PARAM_INT, param);
        act.startActivity(in);
    }

    /**
     * Like the Bundle overload above, this writes CLASS_PATH into the passed bundle before copying
     * all of it into the intent.
     */
    public static void startActivity(Activity act, Class cl, Bundle param) {
        Intent in = new Intent(act, NormalActivity.class);
        param.putString(CLASS_PATH, cl.getName());
        in.putExtras(param);
        act.startActivity(in);
    }

    /**
     * The boolean is read back with getIntentBoolean.
     */
    public static void startActivity(Activity act, Class cl, String param, boolean bParam) {
        Intent in = new Intent(act, NormalActivity.class);
        in.putExtra(CLASS_PATH, cl.getName());
        in.putExtra(INTENT_PARAM_STRING, param);
        in.putExtra(INTENT_PARAM_BOOLEAN, bParam);
        act.startActivity(in);
    }

    /**
     * Returns null when the intent has no extras or nothing is stored under the key.
     */
    public static Parcelable getIntentParcelable(Activity act) {

        Bundle bundle = act.getIntent().getExtras();
        if (bundle != null) {
            return bundle.getParcelable(INTENT_PARAM_PARCELABLE);
        } else {
            return null;
        }
    }

    public static Parcelable getIntentParcelable2(Activity act) {

        Bundle bundle = act.getIntent().getExtras();
        if (bundle != null) {
            return bundle.getParcelable(INTENT_PARAM_PARCELABLE2);
        } else {
            return null;
        }
    }

    public static String getIntentString(Activity act) {

        Bundle bundle = act.getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString(INTENT_PARAM_STRING);
        } else {
            return null;
        }
    }

    public static String getIntentString2(Activity act) {

        Bundle bundle = act.getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString(INTENT_PARAM_STRING2);
        } else {
            return null;
        }
    }

    /**
     * Gives false both when there are no extras and when the key is absent, since
     * Bundle.getBoolean defaults to false.
     */
    public boolean getIntentBoolean(Activity act) {

        Bundle bundle = act.getIntent().getExtras();
        if (bundle != null) {
            return bundle.getBoolean(INTENT_PARAM_BOOLEAN);
        } else {
            return false;
        }
    }

    /**
     * Returns -1 only when the intent has no extras at all. When extras exist but the key is
     * absent, Bundle.getInt returns 0. Example: after startActivity(act, cl, "x") the extras hold
     * CLASS_PATH and the string, so this returns 0.
     */
    public int getIntentCode(Activity act) {

        Bundle bundle = act.getIntent().getExtras();
        if (bundle != null) {
            return bundle.getInt(INTENT_PARAM_INT);
        } else {
            return -1;
        }
    }


    /**
     * Returns every extra, including CLASS_PATH, or null when the intent carries none.
     */
    public Bundle getIntentBundle(Activity act) {

        return act.getIntent().getExtras();
    }

}
