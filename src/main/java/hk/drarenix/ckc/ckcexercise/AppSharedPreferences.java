/*
 * Wraps Android SharedPreferences over two stores. "ckcexercise" holds plain values plus two
 * string lists saved as Gson JSON: typo-mode keys and result-history IDs. "ckcexercise_result"
 * holds one string per result ID. Saving a result appends its ID to the history list and then
 * writes its value. Removing one result drops the ID and the value. Removing all of them deletes
 * the list and wipes the result store. Each write uses apply(), which updates the in-memory values
 * at once and commits to disk in the background without reporting failure.
 */
package hk.drarenix.ckc.ckcexercise;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import static android.content.Context.MODE_PRIVATE;

public class AppSharedPreferences {

    public static final String Exercise_SharedPreferences_Name = "ckcexercise";
    public static final String Exercise_Result_SharedPreferences_Name = "ckcexercise_result";

    /**
     * SP_Name picks the store, so the same key can exist separately in both files.
     */
    public static void setValue(Context context, String key, String value, String SP_Name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_Name, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getValue(Context context, String key, String defaultvalue, String SP_Name) {
        SharedPreferences values = context.getSharedPreferences(SP_Name, MODE_PRIVATE);
        return values.getString(key, defaultvalue);
    }

    static void removeValue(Context context, String key, String SP_Name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_Name, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Clears only the result store. The lists in the main store are untouched.
     */
    static void clearAll(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Exercise_Result_SharedPreferences_Name, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * putBoolean takes a primitive, so a null booleanvalue throws NullPointerException on
     * unboxing.
     */
    public static void setBooleanValue(Context context, String key, Boolean booleanvalue, String SP_Name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_Name, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, booleanvalue);
        editor.apply();
    }

    /**
     * A null defaultvalue is unboxed for getBoolean and throws NullPointerException, even when the
     * key exists.
     */
    public static Boolean getBooleanValue(Context context, String key, Boolean defaultvalue, String SP_Name) {
        SharedPreferences values = context.getSharedPreferences(SP_Name, MODE_PRIVATE);
        return values.getBoolean(key, defaultvalue);
    }

    /**
     * Keeps the list free of repeats. With ["a"] stored, adding "a" saves ["a"] again, while
     * adding "b" saves ["a","b"].
     */
    public static void setTypoModeData(Context context, String key) {
        ArrayList<String> dbkey = getArrayList(context, "typo_mode_data");
        if(!dbkey.contains(key)){
            dbkey.add(key);
        }
        saveArrayList(context, "typo_mode_data", dbkey);
    }

    public static ArrayList<String> getTypoModeData(Context context) {
        return getArrayList(context, "typo_mode_data");
    }

    static void clearTypoModeData(Context context) {
        removeValue(context, "typo_mode_data", Exercise_SharedPreferences_Name);
    }

    /**
     * Repeats are not filtered here. Saving key "r1" twice stores ["r1","r1"] in the list, but
     * only one value, from the last write.
     */
    public static void setExerciseResult(Context context, String key, String value) {
        ArrayList<String> dbkey = getArrayList(context, "exercise_results_history");
        dbkey.add(key);
        saveArrayList(context, "exercise_results_history", dbkey);
        setValue(context, key, value, Exercise_Result_SharedPreferences_Name);
    }

    public static ArrayList<String> getResultsHistoryID(Context context) {
        return getArrayList(context, "exercise_results_history");
    }

    /**
     * indexOf finds only the first occurrence. One call removes one copy of a repeated ID and
     * deletes its single stored value. An unknown key changes nothing.
     */
    static void removeResultHistory(Context context, String key) {
        ArrayList<String> dbkey = getArrayList(context, "exercise_results_history");
        int arrindex = dbkey.indexOf(key);
        if(arrindex != -1) {
            dbkey.remove(arrindex);
            saveArrayList(context, "exercise_results_history", dbkey);
            removeValue(context, key, Exercise_Result_SharedPreferences_Name);
        }
    }

    /**
     * Removing the list key makes getResultsHistoryID return an empty list. clearAll then drops
     * every stored value.
     */
    static void removeAllResultsHistory(Context context) {
        removeValue(context,"exercise_results_history", Exercise_SharedPreferences_Name);
        clearAll(context);
    }

    /**
     * Lists always go to the main store, whatever store the caller's other values use.
     */
    private static void saveArrayList(Context context, String key, ArrayList<String> list) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Exercise_SharedPreferences_Name, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Each call builds a new list from JSON, so callers change only their own copy until
     * saveArrayList writes it back. A missing key gives an empty list rather than null.
     */
    private static ArrayList<String> getArrayList(Context context, String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(Exercise_SharedPreferences_Name, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString(key,null);
        if(json != null) {
            Type type = new TypeToken<ArrayList<String>>() {}.getType();
            return gson.fromJson(json, type);
        } else {
            return new ArrayList<>();
        }
    }

}
