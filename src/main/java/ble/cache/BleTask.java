package ble.cache;

/**
 * BLE 任务
 * 由子类实现具体的执行逻辑。
 */
public abstract class BleTask {

    /**
     * 任务执行入口（由子类具体实现）
     */
    public abstract void execute();

}
