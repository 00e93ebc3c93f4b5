/*
 * Named task "add_device_stat" that, when executed, passes one device stat and its location key to
 * a recorder. Any exception from the recorder is logged with the stat's id and swallowed, so a
 * failed record never reaches the caller.
 */
package unnamed;

public class AddDeviceStatTask extends NamedTask {
    public final StatRecorder recorder;

    public final LocationKey stat;

    public final DeviceStatData deviceStat;

    public AddDeviceStatTask(StatRecorder recorder, LocationKey stat, DeviceStatData deviceStat) {
        super("add_device_stat");
        this.recorder = recorder;
        this.stat = stat;
        this.deviceStat = deviceStat;
    }

    @Override
    public void execute() {
        // Exception is caught here, not Throwable, so Errors still escape execute.
        try {
            recorder.recordDeviceStat(deviceStat, stat);
        } catch (Exception e) {
            Logger.error(StatLogTag.TAG, e, "Unable to record device stat [%d].", deviceStat.getId());
        }
    }
}
