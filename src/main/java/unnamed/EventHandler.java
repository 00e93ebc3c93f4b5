/*
 * Callback contract that receives a Setting; implementations decide the effect.
 */
package unnamed;

public interface EventHandler {
    void handle(Setting setting);
}
