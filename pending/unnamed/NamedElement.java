package unnamed;

public class NamedElement extends Screen {
    public String name;
    @Override
    public void accept(Visitor v) { v.visit(this); }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
