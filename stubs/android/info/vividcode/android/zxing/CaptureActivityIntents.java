/*
 * Stand-in for the barcode scanner library's CaptureActivityIntents (no registry serves that
 * library here). Only the member the app calls: it puts the prompt that CaptureActivity shows.
 */
package info.vividcode.android.zxing;

import android.content.Intent;

public final class CaptureActivityIntents {

    static final String EXTRA_PROMPT_MESSAGE = "PROMPT_MESSAGE";

    private CaptureActivityIntents() {
    }

    public static void setPromptMessage(Intent intent, String message) {
        intent.putExtra(EXTRA_PROMPT_MESSAGE, message);
    }
}
