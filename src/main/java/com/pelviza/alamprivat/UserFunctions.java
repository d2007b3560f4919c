/*
 * Login state lives in the DatabaseHandler tables. logoutUser clears them and always returns true,
 * while isUserLoggedIn returns true only when exactly one row is stored, so zero or several rows
 * count as logged out.
 */
package com.pelviza.alamprivat;

import android.content.Context;

public class UserFunctions {
    private JSONParser jsonParser;
    public UserFunctions(){
        jsonParser = new JSONParser();
    }
    public boolean logoutUser(Context context){
        DatabaseHandler db = new DatabaseHandler(context);
        db.resetTables();
        return true;
    }
    public boolean isUserLoggedIn(Context context){
        DatabaseHandler db = new DatabaseHandler(context);
        int count = db.getRowCount();
        if(count == 1){
            return true;
        }
        return false;
    }
}
