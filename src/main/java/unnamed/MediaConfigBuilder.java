/*
 * Holds media options (resolutions, profiles, frame rates, formats, bitrates, tags, a size and an
 * enabled flag) that are set through chained setters. Each setter stores the reference it is
 * given, null included, and returns the same builder. Each getter returns the stored list itself,
 * so later changes to a caller's list show through.
 */
package unnamed;

import java.util.List;

public class MediaConfigBuilder {
    public List resolutions;
    /**
     * Stays false unless setEnabled(true) is called.
     */
    public boolean enabled = false;
    public List profiles;
    public List frameRates;
    public List formats;
    public List bitrates;
    public Size2 size;
    public List tags;
    /**
     * Size has no getter; its value is reachable only through the public size field.
     */
    public MediaConfigBuilder setSize(Size2 size) {
        this.size = size;
        return this;
    }

    public MediaConfigBuilder setTags(List tags) {
        this.tags = tags;
        return this;
    }

    public MediaConfigBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public List getTags() {
        return tags;
    }

    public MediaConfigBuilder setProfiles(List profiles) {
        this.profiles = profiles;
        return this;
    }

    public List getProfiles() {
        return profiles;
    }

    public MediaConfigBuilder setFormats(List formats) {
        this.formats = formats;
        return this;
    }

    public List getFormats() {
        return formats;
    }

    public MediaConfigBuilder setFrameRates(List frameRates) {
        this.frameRates = frameRates;
        return this;
    }

    public List getFrameRates() {
        return frameRates;
    }

    public MediaConfigBuilder setResolutions(List resolutions) {
        this.resolutions = resolutions;
        return this;
    }

    public List getResolutions() {
        return resolutions;
    }

    public MediaConfigBuilder setBitrates(List bitrates) {
        this.bitrates = bitrates;
        return this;
    }

    public List getBitrates() {
        return bitrates;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
