/*
 * Shows the about screen, records each resume as a page view, and opens two external links from
 * button handlers that log the click first and log any exception instead of letting it end the
 * activity.
 */
package com.dorneno.weatherlove.settings.informations;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dorneno.weatherlove.ApplicationWeather;
import com.dorneno.weatherlove.R;

public class AboutActivity extends Activity {

  /** Instance of the application wide data cache */
  ApplicationWeather app;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.about_activity);
    app = (ApplicationWeather) getApplication();
  }

  @Override
  protected void onResume() {
    app.trackPageView("/AboutActivity");
    super.onResume();
  }

  /**
   * If no installed app handles the market: scheme, startActivity throws, and the catch below logs
   * that error.
   */
  public void onMarket(View view) {
    try {
      Intent marketIntent = new Intent(Intent.ACTION_VIEW);
      marketIntent.setData(Uri.parse("market://search?q=pub:ExamplePublisher"));
      app.logEvent("AboutActivity", "Go to URL", "Market");
      startActivity(marketIntent);
    } catch (Exception f) {
      app.logEvent("Error", "AboutActivity.onMarket", f.toString());
    }
  }

  /**
   * Same pattern as onMarket, but with a web address.
   */
  public void onTFS(View view) {
    try {
      Intent marketIntent = new Intent(Intent.ACTION_VIEW);
      marketIntent.setData(Uri.parse("http://www.publisher.example"));
      app.logEvent("AboutActivity", "Go to URL", "publisher.example");
      startActivity(marketIntent);
    } catch (Exception f) {
      app.logEvent("Error", "AboutActivity.onTFS", f.toString());
    }

  }
}
