// Stand-in for the app's backend: starts StubServer. Usage: java -cp <classes>:<gson.jar> stubserver.Main [port] [uploadsDir]
package stubserver;

import java.nio.file.Paths;

public class Main {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = StubServer.start(port, args.length > 1 ? Paths.get(args[1]) : null);
        System.out.println("stubserver (stand-in for the app's backend) on " + s.url() + ", uploads in " + s.state().uploads);
    }
}
