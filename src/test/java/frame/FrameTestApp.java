package frame;

import com.facebook.soloader.SoLoader;

import frame.base.FrameApplication;

/**
 * The host's part for frame's tests: FrameApplication as the Application, with Fresco's native loader in test mode.
 */
public class FrameTestApp extends FrameApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
