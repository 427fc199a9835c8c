/*
 * Empty interface; LiveDataObservable keeps instances of it in a list.
 */
package core;

public interface StateListener {
}
