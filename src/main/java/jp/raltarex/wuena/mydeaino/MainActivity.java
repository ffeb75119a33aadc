/*
 * Shows the activity_main layout and stores the display density in dots per inch in the static
 * ritsu, which MyDeaino reads to scale its two pictures.
 */
package jp.raltarex.wuena.mydeaino;

import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    static int ritsu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // DisplayMetricsのインスタンスを取得
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        ritsu = dm.densityDpi;

    }
}
