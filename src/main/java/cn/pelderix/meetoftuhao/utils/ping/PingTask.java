package cn.pelderix.meetoftuhao.utils.ping;

/**
 * One ping of a host: what to ping, and what came of it (ShellExecutor fills the result and the log).
 */
public class PingTask {
    private final String host;
    private final int count;
    private final int timeout;
    private final StringBuffer log;
    private String result;
    private boolean success;

    public PingTask(String host, int count, int timeout, StringBuffer log) {
        this.host = host;
        this.count = count;
        this.timeout = timeout;
        this.log = log;
    }

    public String getHost() {
        return host;
    }

    public int getCount() {
        return count;
    }

    public int getTimeout() {
        return timeout;
    }

    public StringBuffer getLog() {
        return log;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
