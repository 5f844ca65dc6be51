package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The system build properties, read from build.prop in the system directory. getInstance reads the
 * file again on every call and throws when it cannot be read.
 */
public final class SystemPropertyReader {
    private final Properties properties = new Properties();

    private SystemPropertyReader() throws IOException {
        try (InputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            properties.load(in);
        }
    }

    public static SystemPropertyReader getInstance() throws IOException {
        return new SystemPropertyReader();
    }

    public String getProperty(String name, String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }
}
