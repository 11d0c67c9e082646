// Build step: unpacks each AAR into a folder of its own (its classes.jar, res/ and manifest),
// first rewriting those named after the folders from the old support library (android.support.*)
// to AndroidX with Google's jetifier.
// Arguments: <folder of .aar files> <output folder> <names of the AARs to jetify...>
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Aars {
    public static void main(String[] args) throws IOException {
        File in = new File(args[0]), out = new File(args[1]);
        List<String> support = List.of(args).subList(2, args.length);
        for (File aar : in.listFiles((d, n) -> n.endsWith(".aar"))) {
            String name = aar.getName().replace(".aar", "");
            File dir = new File(out, name);
            if (dir.isDirectory() && dir.lastModified() >= aar.lastModified()) continue;
            if (support.contains(name)) {
                File jetified = new File(in, name + ".jetified");
                Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                        false, false, false, false, false, null)
                        .transform2(Set.of(new FileMapping(aar, jetified)), true, false);
                aar = jetified;
            }
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                    Path target = dir.toPath().resolve(e.getName()).normalize();
                    if (!target.startsWith(dir.toPath())) continue;
                    if (e.isDirectory()) { Files.createDirectories(target); continue; }
                    Files.createDirectories(target.getParent());
                    Files.copy(zip.getInputStream(e), target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
