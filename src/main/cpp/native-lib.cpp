// native-lib, loaded by SKInstanceEService and IOService. No Java code declares a native method,
// so the library exports none.
