package licenseserver;

import java.io.IOException;

/**
 * Stand-in for the licence server, which can't be had here: it knows no code, so it refuses every
 * registration and every check. The real one is asked over the network, hence the IOException.
 */
public class LicenseServer {

    /** registers a code for a device; true when the server accepts it */
    public boolean register(String code, String deviceId) throws IOException {
        return false;
    }

    /** true when the code is still licensed to the device */
    public boolean verify(String code, String deviceId) throws IOException {
        return false;
    }
}
