package cards;

/**
 * A card or greeting design in a list where exactly one is chosen
 */
public class SelectableImage {
    private final String id;
    private final String url;
    /**
     * The only mutable field. TemplateAdapter.select sets it true for one item in the list and
     * false for all the others.
     */
    private boolean selected;

    public SelectableImage(String id, String url, boolean selected) {
        this.id = id;
        this.url = url;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
