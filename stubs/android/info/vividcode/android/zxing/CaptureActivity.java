/*
 * Stand-in for the barcode scanner library's CaptureActivity: the real one reads a code with the
 * camera, which this host has not. It shows the prompt and a field for the code that the camera
 * would read; "OK" returns RESULT_OK with the "SCAN_RESULT" extra, Back returns RESULT_CANCELED.
 */
package info.vividcode.android.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView prompt = new TextView(this);
        prompt.setText(getIntent().getStringExtra(CaptureActivityIntents.EXTRA_PROMPT_MESSAGE));
        final EditText code = new EditText(this);
        code.setHint("Kode");
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", code.getText().toString()));
                finish();
            }
        });
        layout.addView(prompt);
        layout.addView(code);
        layout.addView(ok);
        setContentView(layout);
    }
}
