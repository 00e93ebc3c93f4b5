package unnamed;

public class TitledDestination extends Screen {
    public String destination;
    public String title;

    /**
     * Leaves destination and title null until they are set.
     */
    public TitledDestination() {
    }

    @Override
    public void accept(Visitor v) {
        v.visit(this);
    }

    @Override
    public String describe() {
        // Null fields appear as the text "null".
        return "destination=" + this.destination + ", title=" + this.title;
    }

    public String getDestination() {
        return this.destination;
    }

    public TitledDestination(String destination, String title) {
        this.destination = destination;
        this.title = title;
    }
}
