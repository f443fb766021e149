package com.cylario.software.activity;

import android.app.Activity;

/**
 * A screen whose content this code does not hold; the page's navigation lands here.
 */
public class TvDetailActivity extends Activity {
}
