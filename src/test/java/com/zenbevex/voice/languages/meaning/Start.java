/*
 * Runs MainActivity as a scripted session. After launch, each step from the steps system property
 * is applied and a dump of the screen is printed. A step splits into at most three words: a verb,
 * a view id name resolved through the resources, and an argument that may itself contain spaces.
 * After every step App.await runs the main looper until the loader view is no longer visible, so
 * translations finish before the dump.
 */
package com.zenbevex.voice.languages.meaning;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start in its host (README): launches MainActivity through the launcher intent, runs the
 * steps given in -Dsteps, separated by ';' ("type edtInput Hello", "tap imageView8",
 * "pick spinner2 6", "menu nav_yandex", "back"), and prints the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        MainActivity activity = App.launch();
        print(activity, "start");
        // With no steps property the split yields one empty string, which the isEmpty check skips;
        // blank entries between separators are skipped the same way.
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] words = step.trim().split(" ", 3);
            if (words[0].isEmpty()) {
                continue;
            }
            // getIdentifier gives 0 for an unknown name or when no name is given. back ignores the
            // id, and menu uses it as the menu item to perform.
            int id = words.length > 1 ? activity.getResources().getIdentifier(words[1], "id", activity.getPackageName()) : 0;
            switch (words[0]) {
                // A type step with no third word sets empty text, so "type edtInput" clears the
                // field.
                case "type": ((EditText) activity.findViewById(id)).setText(words.length > 2 ? words[2] : ""); break;
                case "tap": activity.findViewById(id).performClick(); break;
                // pick takes the adapter position, so "pick spinner2 6" selects the seventh entry.
                case "pick": ((Spinner) activity.findViewById(id)).setSelection(Integer.parseInt(words[2])); break;
                case "menu": ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0); break;
                case "back": activity.onBackPressed(); break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            final View loader = activity.findViewById(R.id.myLoader);
            // The await result is ignored: if the loader stays visible for ten seconds, the screen
            // is printed anyway.
            App.await(() -> loader.getVisibility() != View.VISIBLE);
            print(activity, step);
        }
    }

    private static void print(MainActivity activity, String step) {
        System.out.println("== after " + step);
        print(activity.findViewById(R.id.drawer_layout), activity);
        System.out.println("drawer open: " + ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent it returns, so each started intent is printed
        // once, after the step that started it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("started: " + started + " " + started.getExtras());
        }
    }

    private static void print(View view, MainActivity activity) {
        // Only visible views that have an id get a line. Children are still visited, so a visible
        // child inside an id-less or hidden parent still appears.
        if (view.getId() > 0 && view.getVisibility() == View.VISIBLE) {
            String line = activity.getResources().getResourceEntryName(view.getId()) + " "
                    + view.getClass().getSimpleName();
            if (view instanceof Spinner) {
                line += " = " + ((Spinner) view).getSelectedItem();
            } else if (view instanceof TextView) {
                TextView text = (TextView) view;
                line += " = \"" + text.getText() + "\"" + (text.getError() != null ? " error: " + text.getError() : "");
            }
            System.out.println("  " + line);
        }
        // Spinner and NavigationView children are not walked; a spinner's selected item is printed
        // on its own line instead.
        if (view instanceof ViewGroup && !(view instanceof Spinner) && !(view instanceof NavigationView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
