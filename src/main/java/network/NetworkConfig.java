package network;

/**
 * A network's start-up options, handed to its SDK as they are.
 */
public class NetworkConfig {
    /**
     * Null until setOptions is called.
     */
    private Object options;

    public Object getOptions() {
        return options;
    }

    public void setOptions(Object options) {
        this.options = options;
    }
}
