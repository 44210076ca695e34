package com.jalralin.instashot.thumbnail;

import android.net.Uri;

public final class MediaUris {

    public static final class ImageStore {

        public static final class ImageStoreUris {

            public static final Uri internalUri = buildUri("internal");
            public static final Uri externalUri = buildUri("external");

            private static Uri buildUri(final String volumeName) {
                return Uri.parse("content://media/" + volumeName + "/images/media");
            }
        }
    }

    public static final class VideoStore {

        public static final class VideoStoreUris {

            public static final Uri internalUri = buildUri("internal");
            public static final Uri externalUri = buildUri("external");

            private static Uri buildUri(final String volumeName) {
                return Uri.parse("content://media/" + volumeName + "/video/media");
            }
        }
    }

    public static final class AudioStore {

        public static final class AudioStoreUris {

            private static String secondaryStorage[];

            public static final Uri internalUri = buildUri("internal");
            public static final Uri externalUri = buildUri("external");

            static{
                // A value such as "/storage/sdcard1:/storage/usb" splits on ':' into two paths.
                // When the variable is unset, the array is empty rather than null.
                String path = System.getenv("SECONDARY_STORAGE");
                if(path != null)
                    secondaryStorage = path.split(":");
                else
                    secondaryStorage = new String[0];
            }

            private static Uri buildUri(final String volumeName) {
                return Uri.parse("content://media/" + volumeName + "/audio/media");
            }
        }
    }
}
