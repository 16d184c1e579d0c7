/*
 * Fills in the about screen's version line when it is created and wires its close button to finish
 * the screen.
 */
package hk.drarenix.ckc.ckcexercise;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.nikartm.button.FitButton;

/**
 * The app's name, version and website; its button closes it.
 */
public class AboutUs extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);

        TextView txtVersion = findViewById(R.id.txtVersion);
        try {
            // Reads the versionName of this app's own package, so the label becomes the
            // about_version text, one space, then that name.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            txtVersion.setText(getString(R.string.about_version) + " " + version);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the label is shown with no version after it.
            txtVersion.setText(R.string.about_version);
        }

        FitButton btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(v -> finish());
    }

}
