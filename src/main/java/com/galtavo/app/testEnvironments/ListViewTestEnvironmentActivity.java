/*
 * An AppCompatActivity with no members, so it behaves exactly like its base class.
 */
package com.galtavo.app.testEnvironments;

import android.support.v7.app.AppCompatActivity;

public class ListViewTestEnvironmentActivity extends AppCompatActivity {
}
