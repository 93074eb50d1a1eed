/* Stand-in for the native image-processing library the activity loads at class initialization
 * (libNativeImageProcessor). The app calls no function of it; the photo filters run in Java. */
int native_image_processor_stand_in(void) { return 0; }
