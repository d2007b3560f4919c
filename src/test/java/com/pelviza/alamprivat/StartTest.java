/*
 * Checks that the launcher opens Menuutama and that its visible texts include "Bimbel Contoh",
 * using Start.launch to start everything and Start.textsOnScreen to gather the texts.
 */
package com.pelviza.alamprivat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainMenuWithItsHomeTexts() throws Exception {
        Activity activity = Start.launch();
        assertEquals(Menuutama.class, activity.getClass());
        List<String> texts = Start.textsOnScreen(activity.getWindow().getDecorView(), new ArrayList<String>());
        // The text list is the failure message, so a failing run prints every text that was found.
        assertTrue(texts.toString(), texts.contains("Bimbel Contoh"));
    }
}
