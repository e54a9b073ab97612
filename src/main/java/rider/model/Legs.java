package rider.model;

/**
 * One leg of a directions route. The app reads none of its members.
 */
public class Legs {
}
