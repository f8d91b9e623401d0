package it.sephiroth.android.library.imagezoom;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f070127;
        private drawable() {}
    }

    public static final class layout {
        public static final int main=0x7f0a0267;
        private layout() {}
    }

    public static final class string {
        public static final int app_name=0x7f0d0045;
        public static final int hello=0x7f0d0105;
        private string() {}
    }

    private R() {}
}
