/*
 * Plain holder of a name, modifiers and notes text, set by the constructor and read back through
 * getters.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

public class Child {
    /**
     * Package-private fields, so same-package code can reach them directly.
     */
    String name;
    String modifiers;
    String notes;

    public Child(String name, String modifiers, String notes) {
        this.name = name;
        this.modifiers = modifiers;
        this.notes = notes;
    }

    public String getName(){
        return this.name;
    }

    public String getModifiers(){
        return this.modifiers;
    }

    public String getNotes() {
        return this.notes;
    }
}
