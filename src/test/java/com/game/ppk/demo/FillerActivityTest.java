/*
 * Smoke-tests the filler activity, the generated view bindings and a few small print and time
 * helpers under Robolectric. The activity must show a visible LinearLayout as its content. Each
 * binding must inflate its layout with the named views present. Binding from an empty FrameLayout
 * must fail with a NullPointerException that names the missing id. Three helpers must each print
 * one Hello line, and NetworkConfig must format the current time.
 */
package com.game.ppk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.game.diagnostics.ClockDiagnostics;
import com.game.ppk.cl.databinding.ActivityLogin2Binding;
import com.game.ppk.cl.databinding.ActivityLoginBinding;
import com.game.ppk.cl.databinding.ActivityMain2Binding;
import com.game.ppk.cl.databinding.ActivityMain3Binding;
import com.game.ppk.cl.databinding.ActivityMainBinding;
import com.game.ppk.cl.databinding.PokeComGamePpkFillerActivityLabelBinding;
import com.game.ppk.cl.databinding.PokeComGamePpkFillerActivityTextBinding;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.NetworkConfig;

@RunWith(RobolectricTestRunner.class)
public class FillerActivityTest {

    @Test
    public void fillerScreenShowsItsLayout() {
        FillerActivity activity = Robolectric.buildActivity(FillerActivity.class).setup().get();
        // The content frame holds the layout passed to setContentView as its first child.
        ViewGroup content = activity.findViewById(android.R.id.content);

        assertTrue(content.getChildAt(0) instanceof LinearLayout);
        assertTrue(content.getChildAt(0).isShown());
    }

    @Test
    public void bindingsBindTheirLayoutsAndNameAMissingView() {
        Context context = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(context);

        assertTrue(ActivityLoginBinding.inflate(inflater).googleBtn.isEnabled());
        // The account text line must come out of inflation with a background already set by the
        // layout.
        assertTrue(ActivityLogin2Binding.inflate(inflater).accountTextLine.getBackground() != null);
        assertTrue(ActivityMainBinding.inflate(inflater).loadView != null);
        assertTrue(ActivityMain2Binding.inflate(inflater).wvWebview != null);
        assertTrue(ActivityMain3Binding.inflate(inflater).progressBar != null);
        assertTrue(PokeComGamePpkFillerActivityLabelBinding.inflate(inflater).tvText != null);
        assertTrue(PokeComGamePpkFillerActivityTextBinding.inflate(inflater).tvText != null);
        try {
            // An empty FrameLayout holds none of the layout's views, so bind cannot find any of
            // them. The message names the missing id in package:id/name form.
            ActivityMain2Binding.bind(new FrameLayout(context));
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.game.ppk.cl:id/test", e.getMessage());
        }
    }

    @Test
    public void diagnosticsPrintAndTellTheTime() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output goes into a buffer with autoflush on. The finally block restores it, so
        // a helper that throws cannot leave later tests writing into the buffer.
        System.setOut(new PrintStream(printed, true));
        try {
            // Each helper is given null and must still print, so none of them may depend on its
            // argument.
            ClockDiagnostics.printGreeting(null);
            DiagnosticsHelper.printHelloWorld(null);
            FillerActivity.printWelcome(null);
        } finally {
            System.setOut(out);
        }
        // The expected text assumes println ends each line with "\n", the line separator on the
        // platforms where this runs.
        assertEquals("Hello\nHello\nHello\n", printed.toString());
        // The time must be shaped as four-digit year, month and day joined by dashes, a space,
        // then hours, minutes and seconds joined by colons, each two digits.
        assertTrue(NetworkConfig.stringNowTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }
}
