/*
 * Holds the helpers and tests that both tab classes share, run against the tab class named by each
 * subclass. Before each test, a fresh copy of the sample project is loaded and the tab is built
 * from its descriptor. The helpers then drive the tab by reflection on its declared fields: typing
 * into text fields, clicking buttons, selecting in the class tree. Results are read back as slot
 * values of the knowledge base. Several helpers poll in a loop because the host fills lists and
 * applies selections in the background.
 */
package gr.zaltelin.di.OntoAct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.Project;
import edu.stanford.smi.protege.ui.DirectInstancesList;
import edu.stanford.smi.protege.util.SelectableContainer;
import edu.stanford.smi.protege.widget.AbstractTabWidget;
import edu.stanford.smi.protege.widget.InstanceClsesPanel;
import edu.stanford.smi.protege.widget.WidgetUtilities;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.Before;
import org.junit.Test;

/**
 * The jobs both tab classes share, run on a fresh copy of the sample project through the tab that
 * Protégé creates from the project's tab widget descriptor, driven through its own fields and
 * buttons. Subclasses name the tab class and hold the tests of its own rules.
 */
public abstract class TabTest {

    /**
     * Replaced before every test by openSampleProject, so tests do not share state.
     */
    protected Project project;
    protected KnowledgeBase kb;
    protected AbstractTabWidget tab;

    protected abstract String tabClassName();

    /** Field name and default text pairs of the parameter panel. */
    protected abstract String[] defaults();

    @Before
    public void openSampleProject() throws Exception {
        // Each test gets its own temporary copy, so edits made by one test never reach the next
        // one or the files under projects/.
        File dir = Files.createTempDirectory("OntoAct").toFile();
        for (String ext : new String[]{"pprj", "pont", "pins"}) {
            Files.copy(new File("projects/OntoAct." + ext).toPath(), new File(dir, "OntoAct." + ext).toPath());
        }
        // Load errors are collected into a throwaway list and not checked. A broken project shows
        // up later as failing lookups.
        project = Project.loadProjectFromFile(new File(dir, "OntoAct.pprj").getPath(), new ArrayList());
        kb = project.getKnowledgeBase();
        tab = createTab();
    }

    protected AbstractTabWidget createTab() {
        // Builds a new tab from the project's descriptor for tabClassName().
        // openingTheTabShowsDefaultsAndClearsIA calls it a second time to watch what opening does
        // to slot values.
        return (AbstractTabWidget) WidgetUtilities.createTabWidget(project.getTabWidgetDescriptor(tabClassName()), project);
    }

    protected Object field(String name) throws Exception {
        // getDeclaredField finds only fields declared on the tab's own class, not inherited ones.
        // setAccessible is needed for private fields.
        Field f = tab.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(tab);
    }

    protected void type(String field, String text) throws Exception {
        ((JTextField) field(field)).setText(text);
    }

    protected void press(String button) throws Exception {
        ((JButton) field(button)).doClick();
    }

    protected String value(String frame, String slot) {
        // Slot values are stored as strings, so the cast fails if a slot holds any other type.
        return (String) kb.getInstance(frame).getOwnSlotValue(kb.getSlot(slot));
    }

    protected double number(String frame, String slot) {
        String v = value(frame, slot);
        // An unset slot reads as 0. Text that is not a number throws NumberFormatException.
        return v == null ? 0 : Double.parseDouble(v);
    }

    protected void set(String frame, String slot, String text) {
        // Writes straight into the knowledge base, bypassing the tab, to set up a state before
        // pressing buttons.
        kb.getInstance(frame).setOwnSlotValue(kb.getSlot(slot), text);
    }

    protected void selectCls(String name) throws Exception {
        ((InstanceClsesPanel) field("clsTreePane")).setSelectedCls(kb.getCls(name));
    }

    /** The instance list, once it shows the instance: the host fills it in the background. */
    protected JList instanceListShowing(Instance inst) throws Exception {
        // Waits at most 100 * 50 ms, about 5 seconds. The list is returned even if the instance
        // never appears, in which case the caller's selection has no effect and a later assertion
        // fails.
        JList list = (JList) ((DirectInstancesList) field("insList")).getDragComponent();
        for (int i = 0; i < 100; i++) {
            for (int j = 0; j < list.getModel().getSize(); j++) {
                if (list.getModel().getElementAt(j).equals(inst)) {
                    return list;
                }
            }
            Thread.sleep(50);
        }
        return list;
    }

    /** Selects each instance in the list, under its class in the tree, and presses Add Instance. */
    protected void seed(String... instances) throws Exception {
        for (String name : instances) {
            Instance inst = kb.getInstance(name);
            // Selecting the instance's direct class first is what makes the host fill the instance
            // list with it.
            selectCls(inst.getDirectType().getName());
            instanceListShowing(inst).setSelectedValue(inst, false);
            press("addInstToIABtn");
        }
    }

    /** Presses the four LTW Set buttons with their default fields. */
    protected void setLinkWeights() throws Exception {
        // Each press copies its default field into the matching slots. The field values typed
        // before the call decide the weights.
        for (String b : new String[]{"setLTW11Btn", "setLTW1mBtn", "setLTWm1Btn", "setLTWmnBtn"}) {
            press(b);
        }
    }

    protected DefaultTableModel model(String table) throws Exception {
        return (DefaultTableModel) ((JTable) field(table)).getModel();
    }

    protected void doubleClick(JTable table, int row) {
        table.setRowSelectionInterval(row, row);
        // A click count of 2 is dispatched straight to the table as one synthetic event, standing
        // in for a double-click.
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false, MouseEvent.BUTTON1));
    }

    /** Asserts the selection, once the host has applied it: the instance list applies it late. */
    protected void assertSelected(SelectableContainer c, Object expected) throws Exception {
        // Arrays.asList with a single Object gives a one-element list, so the selection must match
        // exactly that one item.
        for (int i = 0; i < 100 && !Arrays.asList(expected).equals(new ArrayList(c.getSelection())); i++) {
            Thread.sleep(50);
        }
        assertEquals(Arrays.asList(expected), new ArrayList(c.getSelection()));
    }

    @Test
    public void openingTheTabShowsDefaultsAndClearsIA() throws Exception {
        assertEquals("ActiveOnto", tab.getLabel());
        String[] d = defaults();
        for (int i = 0; i < d.length; i += 2) {
            // The field name serves as the failure message, so a mismatch reports which field is
            // wrong.
            assertEquals(d[i], d[i + 1], ((JTextField) field(d[i])).getText());
        }
        set("bob", "IA", "1");
        set("Person", "IA", "1");
        // The IA values of 1, set just before this, must read "0" once a new tab opens. This
        // covers both an instance, bob, and a class, Person.
        tab = createTab();
        assertEquals("0", value("bob", "IA"));
        assertEquals("0", value("Person", "IA"));
    }

    @Test
    public void selectingAClassListsItsDirectInstances() throws Exception {
        selectCls("Researcher");
        JList list = instanceListShowing(kb.getInstance("alice"));
        // Researcher has exactly two direct instances. Their order in the list is not fixed, hence
        // containsAll.
        assertEquals(2, list.getModel().getSize());
        assertTrue(Arrays.asList(list.getModel().getElementAt(0), list.getModel().getElementAt(1))
                .containsAll(Arrays.asList(kb.getInstance("alice"), kb.getInstance("bob"))));
    }

    @Test
    public void setButtonsWriteDefaultActivation() throws Exception {
        type("defSTA", "5");
        type("defMTA", "6");
        type("defLTA", "7");
        press("setSTABtn");
        press("setMTABtn");
        press("setLTABtn");
        // The Set buttons reach instances and classes alike, here alice, ontologyProject and
        // Person. Setting LTA to 7 also sets MAXLTA to 7.
        for (String frame : new String[]{"alice", "ontologyProject", "Person"}) {
            assertEquals("5", value(frame, "STA"));
            assertEquals("6", value(frame, "MTA"));
            assertEquals("7", value(frame, "LTA"));
            assertEquals("7", value(frame, "MAXLTA"));
        }
    }

    @Test
    public void linkWeightsFollowTheCardinalityOfSlotAndInverse() throws Exception {
        type("defLTW11", "0.1");
        type("defLTW1m", "0.2");
        type("defLTWm1", "0.3");
        type("defLTWmn", "0.4");
        setLinkWeights();
        // Each slot's weight depends on its cardinality together with its inverse's. leads and STA
        // take the 1:1 weight, advisees 1:m, advisor m:1, and worksOn and topics m:n.
        assertEquals("0.1", value("leads", "LTW"));
        assertEquals("0.1", value("STA", "LTW"));
        assertEquals("0.2", value("advisees", "LTW"));
        assertEquals("0.3", value("advisor", "LTW"));
        assertEquals("0.4", value("worksOn", "LTW"));
        assertEquals("0.4", value("topics", "LTW"));
    }

    @Test
    public void immediatelyActiveRowsAreAddedAndRemoved() throws Exception {
        seed("alice", "carol");
        selectCls("Topic");
        press("addClassToIABtn");
        // Two seeded instances plus one class make three rows, and each of them gets IA "1".
        assertEquals(3, model("IATable").getRowCount());
        assertEquals(1.0, number("alice", "IA"), 0);
        assertEquals(1.0, number("Topic", "IA"), 0);

        press("updateSTABtn");
        press("showRelBtn");
        assertTrue(model("RATable").getRowCount() > 0);
        JTable ia = (JTable) field("IATable");
        // Rows 0 and 2 are alice and Topic. Once they are removed, only carol keeps IA 1, and
        // RATable is emptied.
        ia.setRowSelectionInterval(0, 0);
        ia.addRowSelectionInterval(2, 2);
        press("remFromIABtn");
        assertEquals(1, model("IATable").getRowCount());
        assertEquals(kb.getInstance("carol"), model("IATable").getValueAt(0, 1));
        assertEquals(0.0, number("alice", "IA"), 0);
        assertEquals(0.0, number("Topic", "IA"), 0);
        assertEquals(1.0, number("carol", "IA"), 0);
        assertEquals(0, model("RATable").getRowCount());
    }

    @Test
    public void classValuedRelationSpreadsToTheClass() throws Exception {
        seed("alice");
        setLinkWeights();
        press("updateSTABtn");
        // Ontologies is a class that appears as a relation value. It must still receive STA.
        assertTrue(number("Ontologies", "STA") > 0);
    }

    @Test
    public void stepValuesSnapToTheSigmoidTable() throws Exception {
        seed("alice");
        type("ITText", "1");
        type("CText", "0");
        type("DText", "0");
        // Each pair is an A value and the STA asserted with C and D at 0. 3.5 becomes 5, 30
        // becomes 27, 0.4 and -3 become 0, and anything from 99.5 up becomes 100.
        double[][] cases = {{3.5, 5}, {30, 27}, {0.4, 0}, {-3, 0}, {99.5, 100}, {150, 100}};
        for (double[] c : cases) {
            type("AText", Double.toString(c[0]));
            press("updateSTABtn");
            assertEquals("A = " + c[0], c[1], number("alice", "STA"), 0);
        }
    }

    @Test
    public void includeSelfDecidesWhetherSelfTakesPart() throws Exception {
        seed("alice", "me");
        setLinkWeights();
        type("ITText", "2");
        press("updateSTABtn");
        // With includeSelfCB unchecked, the seeded me stays at 0 while spreading still reaches
        // carol. Checking the box lets me take part.
        assertEquals(0.0, number("me", "STA"), 0);
        assertTrue(number("carol", "STA") > 0);

        ((JCheckBox) field("includeSelfCB")).setSelected(true);
        press("updateSTABtn");
        assertTrue(number("me", "STA") > 0);
    }

    @Test
    public void ltaDecaysTowardItsFloor() throws Exception {
        type("defLTA", "10");
        press("setLTABtn");
        set("bob", "LTA", "4");
        type("updateLTAthresText", "1000");
        type("updateLTAvalText", "0.5");
        type("decayLTAstepsText", "2");
        // The LTA threshold of 1000 prevents any raise. Decay steps of 2 leave the first press
        // without decay, and on the second press alice goes from 10 to 7.5. bob, set below that at
        // 4, is left at 4, and alice's MAXLTA stays 10.
        press("updateSTABtn");
        assertEquals(10.0, number("alice", "LTA"), 0);
        press("updateSTABtn");
        assertEquals(7.5, number("alice", "LTA"), 1e-9);
        assertEquals(4.0, number("bob", "LTA"), 0);
        assertEquals(10.0, number("alice", "MAXLTA"), 0);
    }

    @Test
    public void emptyFieldsCountAsZeroAndStepsAsOne() throws Exception {
        seed("alice");
        type("defLTA", "10");
        press("setLTABtn");
        type("AText", "");
        type("decayLTAstepsText", "");
        type("updateLTAvalText", "0.5");
        // An empty A counts as 0, so alice's STA stays at 0. An empty decayLTAstepsText counts as
        // one step, so the decay from 10 to 7.5 already happens on the first press.
        press("updateSTABtn");
        assertEquals(0.0, number("alice", "STA"), 0);
        assertEquals(7.5, number("alice", "LTA"), 1e-9);
    }

    @Test
    public void showRelatedSortsByNumericSTA() throws Exception {
        set("alice", "STA", "27.0");
        set("bob", "STA", "5.0");
        set("carol", "STA", "100.0");
        set("dave", "STA", "2.0");
        set("alice", "MTA", "3.0");
        // A threshold of 5 keeps bob at exactly 5.0 and drops dave at 2.0. Rows are ordered by
        // numeric STA, so 100.0 comes before 27.0, the reverse of their order as text. Column 4
        // holds the instance and column 2 its MTA.
        type("STAThres", "5");
        press("showRelBtn");
        DefaultTableModel m = model("RATable");
        assertEquals(3, m.getRowCount());
        assertEquals(kb.getInstance("carol"), m.getValueAt(0, 4));
        assertEquals(kb.getInstance("alice"), m.getValueAt(1, 4));
        assertEquals(kb.getInstance("bob"), m.getValueAt(2, 4));
        assertEquals("3.0", m.getValueAt(1, 2));

        // Two rows with a null and an empty STA are added. sortAllRowsBy is public and returns the
        // model, and in both directions the three numeric rows come first with a blank row at
        // index 3.
        m.addRow(new Object[]{"x", null, "", "", null});
        m.addRow(new Object[]{"y", "", "", "", null});
        Method sort = tab.getClass().getMethod("sortAllRowsBy", DefaultTableModel.class, int.class, boolean.class);
        for (boolean ascending : new boolean[]{true, false}) {
            Vector rows = ((DefaultTableModel) sort.invoke(tab, m, 1, ascending)).getDataVector();
            assertEquals(ascending ? "5.0" : "100.0", ((Vector) rows.get(0)).get(1));
            assertEquals(ascending ? "100.0" : "5.0", ((Vector) rows.get(2)).get(1));
            assertTrue(((Vector) rows.get(3)).get(1) == null || "".equals(((Vector) rows.get(3)).get(1)));
        }
    }

    @Test
    public void doubleClickViewsTheReferencedFrame() throws Exception {
        seed("carol");
        selectCls("Topic");
        press("addClassToIABtn");
        selectCls("Project");
        JTable ia = (JTable) field("IATable");
        InstanceClsesPanel tree = (InstanceClsesPanel) field("clsTreePane");

        // Row 0 is carol. Double-clicking it selects her class Student in the tree, selects carol
        // in the list and opens her frame. Row 1, the class Topic, selects Topic and opens it.
        doubleClick(ia, 0);
        assertSelected(tree, kb.getCls("Student"));
        assertSelected((DirectInstancesList) field("insList"), kb.getInstance("carol"));
        assertTrue(frameShown("carol"));

        doubleClick(ia, 1);
        assertSelected(tree, kb.getCls("Topic"));
        assertTrue(frameShown("Topic"));
    }

    /** A visible window for the frame, packed around a form that holds its slots' widgets. */
    private boolean frameShown(String name) {
        for (Frame f : Frame.getFrames()) {
            // A height above 100 tells a window packed around a slot form apart from an empty one
            // with the same title.
            if (f.isVisible() && f.getTitle().startsWith(name) && f.getHeight() > 100) {
                return true;
            }
        }
        return false;
    }
}
