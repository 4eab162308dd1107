package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/** The app's AppCompatActivity layer (the obfuscated name ActionCoroutine uses for MainActivity). */
public class q6 extends AppCompatActivity {
}
