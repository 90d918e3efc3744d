/*
 * Keeps mementos in the order added and returns them from either end, removing each one it
 * returns. When the list is empty, both getters return a new NullMemento, never null.
 */
package lt.bratero.fieldsareameasure.undo;

import java.util.LinkedList;

public class Caretaker {

    private LinkedList<Memento> savedStates = new LinkedList<>();

    public void add(Memento m) {
        savedStates.addLast(m);
    }

    public int getSavedStatesCount() {
        return savedStates.size();
    }

    public void clear() {
        // Replaces the list with a new empty one, dropping every saved memento.
        savedStates = new LinkedList<>();
    }

    public AbstractMemento getFirstMemento() {
        return savedStates.size() > 0 ? savedStates.pollFirst() : new NullMemento();
    }

    public AbstractMemento getLastMemento() {
        return savedStates.size() > 0 ? savedStates.pollLast() : new NullMemento();
    }
}
