package lt.bratero.fieldsareameasure.states.start_stop_gps_states;

/**
 * Interface for start stop button states
 */
public interface StartStopGps {

    /**
     * Do action
     */
    void doAction();
}
