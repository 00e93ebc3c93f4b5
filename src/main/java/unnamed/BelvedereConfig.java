/*
 * Holds the settings for a Belvedere instance. ConfigBuilder starts with defaults: a storage
 * folder name, three request codes, multiple selection on, a match-all MIME type, a
 * DefaultFileHandler, logging off, and camera plus gallery as sources. Callers can change some of
 * these through three chained setters, or through the public fields directly. build then copies
 * the builder's fields into a BelvedereConfig and passes it, with the context, to the Belvedere
 * constructor.
 */
package unnamed;

import android.content.Context;

import com.zendesk.belvedere.Belvedere;
import com.zendesk.belvedere.DefaultFileHandler;
import com.zendesk.belvedere.FileHandler;
import com.zendesk.belvedere.Source;

import java.util.Arrays;
import java.util.TreeSet;

public class BelvedereConfig {

    public String storageFolder;
    public int cameraRequestCode;
    public int galleryRequestCode;
    public int permissionRequestCode;
    public boolean allowMultiple;
    public String mimeType;
    public FileHandler fileHandler;
    /**
     * A TreeSet, so sources are kept in the set's sort order and a source added twice is held
     * once.
     */
    public TreeSet<Source> sources;

    public BelvedereConfig(ConfigBuilder builder) {
        this.storageFolder = builder.storageFolder;
        this.cameraRequestCode = builder.cameraRequestCode;
        this.galleryRequestCode = builder.galleryRequestCode;
        this.permissionRequestCode = builder.permissionRequestCode;
        this.allowMultiple = builder.allowMultiple;
        this.mimeType = builder.mimeType;
        this.fileHandler = builder.fileHandler;
        // Only the reference is assigned, so this config and its builder share one sources set and
        // one file handler, and later changes to either show up in both.
        this.sources = builder.sources;
    }

    public boolean isAllowMultiple() {
        return allowMultiple;
    }

    public FileHandler getFileHandler() {
        return fileHandler;
    }

    public TreeSet<Source> getSources() {
        return sources;
    }

    public int getPermissionRequestCode() {
        return permissionRequestCode;
    }

    public int getGalleryRequestCode() {
        return galleryRequestCode;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getStorageFolder() {
        return storageFolder;
    }

    public int getCameraRequestCode() {
        return cameraRequestCode;
    }

    public static class ConfigBuilder {

        public Context context;
        public String storageFolder = "belvedere-data";
        public int cameraRequestCode = 1602;
        public int galleryRequestCode = 1603;
        public int permissionRequestCode = 1653;
        public boolean allowMultiple = true;
        public String mimeType = "*/*";
        public FileHandler fileHandler = new DefaultFileHandler();
        /**
         * Not carried into BelvedereConfig; build applies it directly to the file handler instead.
         */
        public boolean loggingEnabled = false;
        public TreeSet<Source> sources = new TreeSet<>(Arrays.asList(Source.Camera, Source.Gallery));

        public ConfigBuilder(Context context) {
            this.context = context;
        }

        public Belvedere build() {
            // This must run before the config is made so that the handler carries the logging
            // choice; if the public fileHandler field has been set to null, this call throws.
            fileHandler.setLoggingEnabled(loggingEnabled);
            // Each call creates a new config and Belvedere, but all of them share this builder's
            // file handler and sources set.
            return new Belvedere(context, new BelvedereConfig(this));
        }

        public ConfigBuilder setAllowMultiple(boolean allowMultiple) {
            this.allowMultiple = allowMultiple;
            return this;
        }

        public ConfigBuilder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public ConfigBuilder setLoggingEnabled(boolean enable) {
            this.loggingEnabled = enable;
            return this;
        }
    }
}
