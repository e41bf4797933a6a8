package apps.fortuneappsdev.crackedscreenfunnyjoke;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
