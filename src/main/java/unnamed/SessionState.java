/*
 * Mutable session record. assign fills score, time and label and marks the session active;
 * setTagAndLevel fills tag and level; reset returns everything to baseTime and DEFAULT_LEVEL.
 */
package unnamed;

public class SessionState {

    public Float score;
    public String label;
    public long timestamp;
    public boolean active = false;
    public String tag;
    public int level;
    public static long UNSET_TIME = -1;
    public static int DEFAULT_MODE = 1;
    public static int DEFAULT_LEVEL = 2;
    /**
     * baseTime is static, so all instances share it; reset copies whatever value it holds at that
     * moment.
     */
    public static long baseTime;

    public void reset() {
        score = null;
        label = null;
        timestamp = baseTime;
        tag = null;
        active = false;
        level = DEFAULT_LEVEL;
    }

    //获取时间戳
    public long getTimestamp() {
        return timestamp;
    }
    //获取mode标签
    public String getLabel() {
        return label;
    }
    //获取level
    public int getLevel() {
        return level;
    }
    //获取session状态
    public String getTag() {
        return tag;
    }
    //获取mode得分
    public Float getScore() {
        return score;
    }
    //获取session状态
    public boolean isActive() {
        return active;
    }
    //开始记录session状态
    public void assign(float score, long timestamp, String mode) {
        this.score = score;
        this.label = mode;
        this.timestamp = timestamp;
        // assign clears tag but keeps level, so setTagAndLevel must follow it to attach a new tag.
        this.tag= null;
        this.active = true;
    }
    //记录session状态、level的值
    public void setTagAndLevel(String tag, int level) {
        this.tag = tag;
        this.level = level;
    }

}
