// Stand-in for the Forge launcher + dedicated server console: boots DMZ Plus, starts a server with one player and
// reads lines from standard input ("/cmd ..." as that player at op level 4, or host lines: tick N,
// tp <dimension> x y z, kill, give <item> [count], logout, login). At end of input (or after /stop) the server stops.
// Usage: java -javaagent:<stubs jar> -cp <classpath> standin.Launcher [--client] [--run <folder>]
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public final class Launcher {
    private Launcher() { }

    public static void main(String[] args) throws Exception {
        boolean client = false;
        Path run = Path.of("run");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--client")) client = true;
            else if (args[i].equals("--run") && i + 1 < args.length) run = Path.of(args[++i]);
        }
        if (client && !"CLIENT".equals(StandinMixinService.side())) {
            System.out.println("[standin] note: the mixin side is SERVER; client mixins apply with -Ddmzplus.side=CLIENT");
        }
        Host host = new Host(client, run, System.out);
        host.start();
        System.out.println("[standin] ready: type /commands (/help lists them, /stop ends), or tick N | tp <dim> x y z | kill | give <item> [n] | logout | login");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; !host.stopRequested() && (line = in.readLine()) != null; ) {
            try {
                host.handle(line);
            } catch (RuntimeException e) {
                System.out.println("[host] error: " + e);
                e.printStackTrace(System.out);
            }
        }
        int status = 0;
        try {
            host.stop();
        } catch (RuntimeException e) {
            System.out.println("[host] error while stopping: " + e);
            e.printStackTrace(System.out);
            status = 1;
        }
        System.out.flush();
        System.exit(status);
    }
}
