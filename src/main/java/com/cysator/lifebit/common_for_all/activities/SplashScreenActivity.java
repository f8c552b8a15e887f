/*
 * Fades in the logo and a white background, loads the catalog XML into SingletonCatalogE, and
 * hands this context to SessionSingleton. After the animation time it opens WelcomeActivity and
 * finishes. The timer is posted in onResume and removed in onPause, so leaving and returning
 * restarts the full delay.
 */
package com.cysator.lifebit.common_for_all.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.catalog.DesRows;
import com.cysator.lifebit.catalog.Deserializer;
import com.cysator.lifebit.catalog.Row;
import com.cysator.lifebit.catalog.SingletonCatalogE;
import com.cysator.lifebit.common_for_all.comunication.session.SessionSingleton;

import java.util.ArrayList;
import java.util.List;

public class SplashScreenActivity extends Activity {

    public static final String KATALOG_E_DATA_FILENAME = "nowykat.xml";

    private Activity activity;

    private Animation anim;
    private Animation animLogo;

    private ImageView imgSplashLogo;
    private ImageView imgWhiteBackground;

    /**
     * Delay before moving on = 1800 + 500 = 2300 ms.
     */
    private final int TIME_ANIMATION = 1800;
    private final int TIME_LOGO_OFFSET_ANIMATION = 500;

    private Handler handler;
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        imgSplashLogo = (ImageView) findViewById(R.id.imgSplashLogo);
        imgWhiteBackground = (ImageView) findViewById(R.id.imageWhiteBackground);

        activity = this;
        // The logo fades from 500 ms to 1800 ms, finishing before the 2300 ms timer fires.
        imgSplashLogo.animate().alpha(1f).setDuration(1300).setStartDelay(TIME_LOGO_OFFSET_ANIMATION)
                .start();
        imgWhiteBackground.animate().alpha(0.8f).setDuration(TIME_ANIMATION).start();

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {

                start(WelcomeActivity.class);
            }
        };
        // Both steps run synchronously on the main thread in onCreate, so they finish before
        // onResume posts the timer.
        prepareCatalogData();
        prepareSession();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (handler != null) {
            handler.postDelayed(runnable, TIME_ANIMATION
                    + TIME_LOGO_OFFSET_ANIMATION);
        }
    }


    /**
     * finish() keeps Back from returning to the splash screen.
     */
    private void start(Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
        activity.finish();
    }

    private void prepareCatalogData() {
        // The cast below requires getList to return an ArrayList; any other List type throws
        // ClassCastException.
        DesRows rows = Deserializer.deserialize(this, KATALOG_E_DATA_FILENAME);
        List<Row> rowlist = rows.getList();
        rowlist = cutSpaceInE_code(rowlist);
        SingletonCatalogE singleton = SingletonCatalogE.getInstance();
        singleton.setListOfRows((ArrayList<Row>) rowlist);

    }

    private void prepareSession() {
        SessionSingleton sessionSingleton = SessionSingleton.getInstance();
        sessionSingleton.setContext(this);
    }

    /*
    Usuwa pierwszą spację z kodu E każdego wiersza.
     */
    private List<Row> cutSpaceInE_code(List<Row> rows) {
        // replaceFirst takes a regex, where " " matches a literal space. For example, "E 100"
        // becomes "E100" and "E 1 0" becomes "E1 0". Rows are changed in place, and the same list
        // is returned.
        for (Row r : rows) {
            r.setKod(r.getKod().replaceFirst(" ", ""));
        }
        return rows;
    }


}
