/*
 * Builds an ffmpeg-style argument list that mixes the project's audio clips into one AAC track in
 * MP4 format. buildCommand first picks a separator. When any clip is audible, buildInputs adds an
 * input for each clip file plus a silence input if some clip has no file, buildTrackFilters gives
 * each clip a chain of filters and joins clips of the same layer with concat, and buildMixFilter
 * mixes the layers. The instance fields carry labels and groups between these steps, and since the
 * builders only append, each instance builds one command.
 */
package com.jalralin.instashot.encoder;

import com.jalralin.instashot.videoengine.AudioClipInfo;
import com.jalralin.instashot.videoengine.ParamInfo;
import com.jalralin.instashot.videoengine.common.ErrorReporter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class FfmpegCommandBuilder {
    /**
     * Copy of the most recent command with newlines turned into spaces, shared by all instances
     * and read through getLastCommand.
     */
    private static String lastCommand = "";
    private String outputLabel;
    private boolean allSilent;
    private String silentLabel;
    private boolean durationUnlimited;
    /**
     * Follows every argument, including the last; callers split the command with getSeparator.
     */
    private char separator = '\n';
    private StringBuilder command = new StringBuilder();
    private StringBuilder filterGraph = new StringBuilder();
    /**
     * One group per distinct layerIndex, in the order each layer first appears among the clips.
     */
    private List<FilterGroup> groups = new ArrayList();
    private ParamInfo source;
    private DecimalFormat format;

    final class FilterGroup {
        List<FilterClip> inputs = new ArrayList();
        String outputLabel;
        int groupId;

        FilterGroup() {
        }
    }

    /**
     * One clip's place in the filter graph. label starts as the clip's input stream and moves to
     * the output of each filter added, and index numbers its labels.
     */
    private final class FilterClip {
        StringBuilder filters;
        String label;
        int index;
        AudioClipInfo clip;

        private FilterClip() {
        }
    }

    public static String getLastCommand() {
        return lastCommand;
    }

    public FfmpegCommandBuilder(ParamInfo paramInfo) {
        this.source = paramInfo;
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormatSymbols.setGroupingSeparator((char) 0);
        // Locale-independent six-decimal format with '.' as the decimal point, so 1.5 becomes
        // "1.500000" on any device locale.
        this.format = new DecimalFormat("0.000000", decimalFormatSymbols);
    }

    public final String buildCommand() {
        char[] delimiters = {'\n', '\r', '\\', '\t', '|'};
        boolean noConflict;
        int i = 0;
        // Use the first separator that does not occur in any audio path
        while (true) {
            // If every candidate occurs in some path, the error is reported and the default
            // newline is kept.
            if (i >= delimiters.length) {
                ErrorReporter.reportException(new Exception("NoValidLineBreakFound"));
                break;
            }
            char c = delimiters[i];
            Iterator<AudioClipInfo> it = this.source.audioClips.iterator();
            while (true) {
                if (!it.hasNext()) {
                    noConflict = true;
                    break;
                }
                AudioClipInfo clip = it.next();
                // Null paths are skipped; for example, a path containing a newline rules out '\n',
                // and '\r' is chosen unless a path contains that too.
                if (clip.path != null && clip.path.indexOf(c) != -1) {
                    noConflict = false;
                    break;
                }
            }
            if (noConflict) {
                this.separator = c;
                break;
            }
            i++;
        }
        this.command.append("videosave").append(this.separator);
        buildInputs();
        if (!this.allSilent) {
            buildTrackFilters();
            buildMixFilter();
            if (this.filterGraph.length() > 0) {
                // Each filter chain ends with ';', so the last one is trimmed before the graph
                // becomes an argument.
                if (this.filterGraph.charAt(this.filterGraph.length() - 1) == ';') {
                    this.filterGraph.deleteCharAt(this.filterGraph.length() - 1);
                }
                this.command.append("-filter_complex").append(this.separator);
                this.command.append(this.filterGraph).append(this.separator);
            }
        }
        this.command.append("-map").append(this.separator);
        this.command.append(this.outputLabel).append(this.separator);
        this.command.append("-ar").append(this.separator);
        this.command.append(this.source.timelineEnd).append(this.separator);
        this.command.append("-ab").append(this.separator);
        this.command.append(this.source.sampleRate).append(this.separator);
        this.command.append("-ac").append(this.separator);
        this.command.append(2).append(this.separator);
        this.command.append("-strict").append(this.separator);
        this.command.append("-2").append(this.separator);
        this.command.append("-acodec").append(this.separator);
        this.command.append("aac").append(this.separator);
        // buildMixFilter sets durationUnlimited, so -t is added only in the all-silent case, where
        // it bounds the endless /dev/zero input.
        if (!this.durationUnlimited) {
            this.command.append("-t").append(this.separator);
            // The duration is divided by 1000 in integer math first, so sub-millisecond parts
            // drop; for example, 5,250,700 gives "5.250000".
            this.command.append(this.format.format(((float) (this.source.durationMs / 1000)) / 1000.0f)).append(this.separator);
        }
        this.command.append("-v").append(this.separator);
        this.command.append("100").append(this.separator);
        this.command.append("-f").append(this.separator);
        this.command.append("mp4").append(this.separator);
        this.command.append("-y").append(this.separator);
        this.command.append(this.source.backgroundPath).append(this.separator);
        lastCommand = this.command.toString().replace("\n", " ");
        return this.command.toString();
    }

    private void buildInputs() {
        int silentFlag = 0;
        Iterator<AudioClipInfo> it = this.source.audioClips.iterator();
        while (true) {
            // Ending the scan without finding a clip that has a path and a volumeLeft of at least
            // 0.01 marks all clips silent; an empty clip list also counts as silent.
            if (!it.hasNext()) {
                silentFlag = 1;
                break;
            }
            AudioClipInfo clip = it.next();
            if (clip.path != null && clip.volumeLeft >= 0.01f) {
                break;
            }
        }
        this.allSilent = silentFlag != 0;
        if (!this.allSilent) {
            Iterator<AudioClipInfo> it2 = this.source.audioClips.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                } else if (it2.next().path == null) {
                    // A clip without a file needs the silence input; the bracketed form is a
                    // filter-graph input label.
                    this.silentLabel = "[0:a]";
                    break;
                }
            }
        } else {
            // Unbracketed stream specifier, because in this case it goes straight to -map as the
            // output.
            this.silentLabel = "0:a";
        }
        int inputIndex = 0;
        // Silence source fed as input 0 for clips without a file
        if (this.silentLabel != null) {
            // Raw signed 16-bit little-endian samples read from /dev/zero are all zeros, that is
            // silence, with no end of input.
            this.command.append("-f").append(this.separator);
            this.command.append("s16le").append(this.separator);
            this.command.append("-i").append(this.separator);
            this.command.append("/dev/zero").append(this.separator);
            // The silence input takes index 0, so file inputs are numbered from 1.
            inputIndex = 0 + 1;
        }
        if (!this.allSilent) {
            int clipIndex = 0;
            Iterator<AudioClipInfo> it3 = this.source.audioClips.iterator();
            while (it3.hasNext()) {
                AudioClipInfo clip = it3.next();
                int layerIndex = clip.layerIndex;
                FilterGroup filterGroup = null;
                Iterator<FilterGroup> it4 = this.groups.iterator();
                while (true) {
                    if (!it4.hasNext()) {
                        break;
                    }
                    FilterGroup group = it4.next();
                    if (group.groupId == layerIndex) {
                        filterGroup = group;
                        break;
                    }
                }
                // Clips are grouped by layerIndex, and a new group is created the first time a
                // layer appears.
                if (filterGroup == null) {
                    filterGroup = new FilterGroup();
                    filterGroup.groupId = layerIndex;
                    this.groups.add(filterGroup);
                }
                FilterClip filterClip = new FilterClip();
                filterClip.clip = clip;
                // clipIndex counts every clip across all groups and keeps filter labels unique,
                // while inputIndex counts only clips with files.
                filterClip.index = clipIndex;
                filterGroup.inputs.add(filterClip);
                clipIndex++;
                if (clip.path == null) {
                    filterClip.label = this.silentLabel;
                } else {
                    // -ss placed before -i seeks in that input; startTime is divided by 1,000,000,
                    // so 2,500,000 gives "2.500000".
                    this.command.append("-ss").append(this.separator);
                    this.command.append(this.format.format(((float) clip.startTime) / 1000000.0f)).append(this.separator);
                    this.command.append("-i").append(this.separator);
                    this.command.append(clip.path).append(this.separator);
                    // Example: clips A with a file, B without one and C with a file get [1:a],
                    // [0:a] and [2:a].
                    filterClip.label = "[" + inputIndex + ":a]";
                    inputIndex++;
                }
            }
            return;
        }
        // Reached only when all clips are silent; otherwise buildMixFilter sets the output label.
        this.outputLabel = this.silentLabel;
    }

    private void buildTrackFilters() {
        for (FilterGroup filterGroup : this.groups) {
            for (FilterClip filterClip : filterGroup.inputs) {
                StringBuilder sb = new StringBuilder();
                String trimLabel = "[a" + filterClip.index + "_atrim]";
                // atrim cuts each clip to getDuration, scaled like the -t value, and its output
                // label becomes the current end of the chain.
                sb.append(filterClip.label).append(" atrim=end=").append(this.format.format(((float) (filterClip.clip.getDuration() / 1000)) / 1000.0f)).append(trimLabel).append(";");
                filterClip.label = trimLabel;
                // volume is added only below 1.0, so values of 1.0 or more pass through unchanged.
                if (filterClip.clip.volumeLeft < 1.0f) {
                    String volumeLabel = "[a" + filterClip.index + "_volume]";
                    sb.append(filterClip.label).append(" volume=").append(this.format.format(filterClip.clip.volumeLeft)).append(" ").append(volumeLabel).append(";");
                    filterClip.label = volumeLabel;
                }
                // atempo is added when volumeRight differs from 1 by more than 0.001, using
                // volumeRight as its factor.
                if (Math.abs(filterClip.clip.volumeRight - 1.0f) > 0.001d) {
                    String tempoLabel = "[a" + filterClip.index + "_atempo]";
                    sb.append(filterClip.label).append(" atempo=").append(this.format.format(filterClip.clip.volumeRight)).append(" ").append(tempoLabel).append(";");
                    filterClip.label = tempoLabel;
                }
                String formatLabel = "[a" + filterClip.index + "_aformat]";
                // Every chain ends in 16-bit stereo, so all streams reaching concat and amix share
                // one sample format and channel layout.
                sb.append(filterClip.label).append(" aformat=sample_fmts=s16:channel_layouts=stereo ").append(formatLabel).append(";");
                filterClip.label = formatLabel;
                // afifo is added only for clips without a file, which all read from the shared
                // silence input.
                if (filterClip.clip.path == null) {
                    String fifoLabel = "[a" + filterClip.index + "_afifo]";
                    sb.append(filterClip.label).append(" afifo ").append(fifoLabel).append(";");
                    filterClip.label = fifoLabel;
                }
                AudioClipInfo audioClipInfo = filterClip.clip;
                String fadeLabel = "[afade_" + audioClipInfo.layerIndex + "_" + audioClipInfo.trackIndex + "]";
                // The fade chain is written to the graph before the chain that produces its input
                // label; ffmpeg links chains by label, not by their position.
                if (audioClipInfo.isFadeIn() || audioClipInfo.isFadeOut()) {
                    this.filterGraph.append(filterClip.label);
                    if (audioClipInfo.fadeOut > 0) {
                        // The fade-out starts fadeOut before the end; for example, duration
                        // 10,000,000 and fadeOut 2,000,000 give st=8.000000 and d=2.000000.
                        this.filterGraph.append(" afade=t=out:st=").append(this.format.format(((float) ((audioClipInfo.getDuration() - audioClipInfo.fadeOut) / 1000)) / 1000.0f)).append(":d=").append(this.format.format(((float) (audioClipInfo.fadeOut / 1000)) / 1000.0f));
                    }
                    if (audioClipInfo.fadeIn > 0) {
                        if (audioClipInfo.fadeOut > 0) {
                            this.filterGraph.append(",");
                        }
                        this.filterGraph.append("afade=t=in:st=0:d=").append(this.format.format(((float) (audioClipInfo.fadeIn / 1000)) / 1000.0f));
                    }
                    this.filterGraph.append(" ").append(fadeLabel).append(";");
                    filterClip.label = fadeLabel;
                }
                filterClip.filters = sb;
                this.filterGraph.append(filterClip.filters.toString());
                // After the loop, a group with one clip outputs that clip's final label.
                filterGroup.outputLabel = filterClip.label;
            }
            // Several clips of one layer are joined end to end by concat, in clip order, into
            // [aconcat_<layer>]; for example, three clips give n=3.
            if (filterGroup.inputs.size() > 1) {
                Iterator<FilterClip> it = filterGroup.inputs.iterator();
                while (it.hasNext()) {
                    this.filterGraph.append(it.next().label);
                }
                filterGroup.outputLabel = "[aconcat_" + filterGroup.groupId + "]";
                this.filterGraph.append(" concat=v=0:a=1:n=").append(filterGroup.inputs.size());
                this.filterGraph.append(" ").append(filterGroup.outputLabel).append(";");
            }
        }
    }

    private void buildMixFilter() {
        this.durationUnlimited = true;
        Iterator<FilterGroup> it = this.groups.iterator();
        while (it.hasNext()) {
            this.filterGraph.append(it.next().outputLabel);
        }
        // Mixes one stream per layer. dropout_transition is durationMs divided by 1,000,000, and
        // volume=N multiplies the mix by the layer count, so two layers get volume=2.
        this.filterGraph.append(" amix=inputs=").append(this.groups.size()).append(":dropout_transition=").append(this.format.format(((float) this.source.durationMs) / 1000000.0f)).append(",volume=").append(this.groups.size()).append(" ").append("[amix]").append(";");
        this.outputLabel = "[amix]";
    }

    /**
     * Returns the separator chosen by buildCommand, or '\n' before buildCommand runs.
     */
    public final char getSeparator() {
        return this.separator;
    }
}
