// Plain stand-in for the unavailable CMCC game billing SDK, written from the game's call sites.
// It always answers unpaid. This opening activity shows nothing: it starts the game entry activity
// and finishes, handing its caller's result over to the game.
package cn.emagsoftware.gamebilling.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GameOpenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            int id = getResources().getIdentifier("g_class_name", "string", getPackageName());
            Intent intent = new Intent(this, Class.forName(getString(id)));
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
