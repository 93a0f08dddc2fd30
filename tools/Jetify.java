import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

/**
 * Build step (run by the pom as a single-file Java program): rewrites a support-library jar or aar
 * to AndroidX with the served jetifier-processor. Arguments: the input file, the output file.
 */
public class Jetify {

    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        processor.transform2(Collections.singleton(
                new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
