/*
 * Adds a Protégé tab that shows the class tree and the instance list on the left, and on the right
 * a grid of parameter fields, a table of seed frames and a table of results. Each numeric quantity
 * (STA, MTA, LTA, IA, IN, MAXLTA, and LTW on slot frames) is kept as a string value in an own slot
 * of that name on the frame, and is read and written through getDoubleEntitySlot and
 * setDoubleEntitySlot. Pressing Update STA zeroes STA and then repeats a number of waves. Each
 * wave computes IN for the current frames from their class links and inverse-slot neighbours,
 * derives their STA, and moves outward to the neighbours. After the waves, MTA and LTA grow for
 * frames above thresholds and decay on a schedule counted by totalStepCounter. Show Related lists
 * the frames whose STA meets a threshold, sorted by STA; the Set buttons overwrite one quantity on
 * every instance or slot frame.
 */
package gr.zaltelin.di.OntoAct;

import edu.stanford.smi.protege.Application;
import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.Project;
import edu.stanford.smi.protege.model.Slot;
import edu.stanford.smi.protege.resource.Icons;
import edu.stanford.smi.protege.ui.DirectInstancesList;
import edu.stanford.smi.protege.ui.FrameRenderer;
import edu.stanford.smi.protege.util.CollectionUtilities;
import edu.stanford.smi.protege.util.ComponentUtilities;
import edu.stanford.smi.protege.util.DoubleClickActionAdapter;
import edu.stanford.smi.protege.util.LabeledComponent;
import edu.stanford.smi.protege.util.LazyTreeNode;
import edu.stanford.smi.protege.util.SelectableTable;
import edu.stanford.smi.protege.util.SelectionEvent;
import edu.stanford.smi.protege.util.SelectionListener;
import edu.stanford.smi.protege.widget.AbstractListWidget;
import edu.stanford.smi.protege.widget.AbstractTabWidget;
import edu.stanford.smi.protege.widget.InstanceClsesPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Most of the computed state lives in the knowledge base rather than in this object. The fields
 * here hold the Swing widgets, the last frame opened through a table, the two is-a link weights
 * and the step counter used by the decay schedule.
 */
public class OntoAct extends AbstractTabWidget {
	
/**
 * clsTreePane supplies the class selection that drives insList and the Add Class button, and its
 * drop component is the JTree used to reveal classes.
 */
private InstanceClsesPanel clsTreePane;
    /**
     * insList shows the direct instances of the classes selected in clsTreePane; its selection is
     * what Add Instance reads.
     */
    private DirectInstancesList insList;
    private AbstractListWidget ItemList;
    private JToolBar toolbar;
    /**
     * The same field is reassigned to a fresh constraints object before each add in
     * initialize_Right, so it carries no meaning between components.
     */
    private GridBagConstraints gridBagConstraints;
    /**
     * Assigned twice during initialize, both times from clsTreePane.getDropComponent();
     * makeClassVisible selects paths in this tree.
     */
    private JTree clsTree;

    /**
     * ins is set by the view action and reselected in insList each time the class selection
     * changes, so a frame opened from a table stays highlighted when its class is shown.
     */
    private Instance ins = null, selectedIns = null;
    /**
     * Written by the view action when a class row is opened.
     */
    private Cls selectedCls = null;
    private JSplitPane spl1, splLeft;
    private JPanel pnlRight;
    private JLabel defSTALabel, defMTALabel, defLTALabel, defLTW11Label, defLTW1mLabel, defLTWm1Label, defLTWmnLabel, ALabel, BLabel, CLabel, DLabel, ELabel, ITLabel,
            updateMTAthresLabel, updateLTAthresLabel, updateMTAvalLabel, updateLTAvalLabel;
    /**
     * Most of these fields are parsed with new Double only when a button is pressed, so every
     * update uses whatever text is in them at that moment. A non-numeric entry throws
     * NumberFormatException from inside the listener.
     */
    private JTextField defSTA, defMTA, defLTA, defLTW11, defLTW1m, defLTWm1, defLTWmn, AText, BText, CText, DText, ITText, updateMTAthresText, updateLTAthresText, updateMTAvalText, updateLTAvalText;
    private JButton setSTABtn, setMTABtn, setLTABtn, setLTW11Btn, setLTW1mBtn, setLTWm1Btn, setLTWmnBtn;
    /**
     * Column 0 of IAModel holds the browser text and column 1 the Cls or Instance itself. Only
     * column 0 is shown, while the remove button, updateSTA and the view action all read column 1.
     */
    private DefaultTableModel IAModel;
    private SelectableTable IATable;
    private JButton addClassToIABtn, addInstToIABtn, remFromIABtn, updateSTABtn;
    private JLabel updateMTALabel, updateLTALabel;
    /**
     * Rows hold the name, then STA, MTA and LTA as strings, then the Instance in column 4. Show
     * Related builds a new model on each press rather than clearing this one.
     */
    private DefaultTableModel RAModel;
    private SelectableTable RATable;
    private JLabel STAThresLabel;
    /**
     * Show Related lists only frames whose STA is at least the number typed here.
     */
    private JTextField STAThres;
    private JButton showRelBtn;

    private JLabel decayMTAstepsLabel, decayLTAstepsLabel;
    private JTextField decayMTAstepsText, decayLTAstepsText;
    private JLabel totalMaxMTAvalLabel, LTAMinPercLabel;
    private JTextField totalMaxMTAvalText, LTAMinPercText;
    /**
     * When unchecked, frames whose direct type has the browser text "Self" are kept out of the
     * seed list in updateSTA and out of the slot neighbours in computeInActList.
     */
    private JCheckBox includeSelfCB;

    /**
     * Counts Update STA presses since the widget was created and is never reset. MTA and LTA decay
     * run only on presses where this count is a multiple of the matching step field.
     */
    private int totalStepCounter = 0;
    private double totalMTAinc = 0, totalLTAinc = 0;
    /**
     * Captured once in initialize; getCurrentDateTime measures elapsed time from it.
     */
    private Date currentDateTime;
    
    /**
     * With value 1, computeInActList also follows class-to-instance, class-to-subclass and
     * instance-to-type links. Any other value limits propagation to inverse-slot links.
     */
    private int propClass = 1;	// parameter 1
    
    /**
     * parentLTW weights the link from a class to each of its direct instances and subclasses, and
     * childLTW weights the link from an instance to its direct type. Both are overwritten from
     * defLTW11 and defLTW1m at the start of every Update STA press, so the 1.0 values apply only
     * until the first press.
     */
    private double parentLTW = 1.0;		// parameter 2
    private double childLTW = 1.0;		// parameter 3


    /**
     * Protégé calls this to build the tab. The start time is taken first so that
     * getCurrentDateTime measures from tab creation.
     */
    public void initialize() {
    	Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        currentDateTime = cal.getTime();
    	
    	// Initialize this plugin as a tab widget
        setLabel("ActiveOnto");
        setIcon(Icons.getInstanceIcon());

        // Initialize internal widgets
        clsTreePane = new InstanceClsesPanel(getProject());
        insList = new DirectInstancesList(getProject());
        // The drop component of the class panel is the JTree whose model root is read by
        // getPathToRoot.
        clsTree = clsTreePane.getDropComponent();

        // Keeps insList showing the instances of whatever classes are currently selected in the
        // tree.
        clsTreePane.addSelectionListener(new SelectionListener() {

            @Override
            public void selectionChanged(SelectionEvent event) {
                SendSelection();
            }
        });

        // Initialize user interface of this plugin
        spl1 = createLeftRightSplitPane("SPL", 200);
        splLeft = createTopBottomSplitPane("TLeft", 400);
        splLeft.add(clsTreePane);
        splLeft.add(insList);
        pnlRight = new JPanel();
        initialize_Right(pnlRight);

        spl1.setLeftComponent(splLeft);
        spl1.setRightComponent(pnlRight);


        add(spl1);
        // Fills the instance list for the tree's starting selection, since the listener fires only
        // on later changes.
        SendSelection();
        setClsTree(clsTreePane.getDropComponent());
        

        // Argument positions are LTA, MTA, STA, IA, MAXLTA and then the five set flags, so only IA
        // is written: "0" on every instance that has an IA slot. Seeds already stored in the
        // knowledge base therefore start cleared, which matches the empty IA table.
        resetInstActivation("", "", "", "0", "", false, false, false, true, false);
    }

    /**
     * Lays the right panel out as a grid. Column 0 holds the default-value labels and the IA
     * table, column 1 the default fields and the related table, column 2 the Set buttons, and
     * columns 3 and 4 the A–D and Iterations entries and the MTA/LTA parameters. Rows 0–6 are
     * per-quantity defaults, row 7 the tables, and rows 8–13 the buttons and update parameters.
     */
    public void initialize_Right(JPanel pnlRight) {
        pnlRight.setLayout(new GridBagLayout());


        defSTALabel = new JLabel("Default STA Value:");
        // A new constraints object per component keeps an anchor set for one cell from carrying
        // into the next one.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(defSTALabel, gridBagConstraints);

        defSTA = new JTextField(10);
        defSTA.setEnabled(true);
        defSTA.setMinimumSize(new Dimension(67, 20));
        defSTA.setHorizontalAlignment(SwingConstants.LEFT);
        // The default text "0" is what Set writes as STA to every instance with an STA slot.
        defSTA.setText("0");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(defSTA, gridBagConstraints);

        setSTABtn = new JButton();
        setSTABtn.setText("Set");
        setSTABtn.setMaximumSize(new Dimension(67, 20));
        setSTABtn.setMinimumSize(new Dimension(67, 20));
        setSTABtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                setSTABtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(setSTABtn, gridBagConstraints);

        ALabel = new JLabel("A");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(ALabel, gridBagConstraints);

        AText = new JTextField(10);
        AText.setEnabled(true);
        AText.setMinimumSize(new Dimension(67, 20));
        AText.setHorizontalAlignment(SwingConstants.LEFT);
        // AText, BText, CText and DText feed updateEntitySTA as newSTA = (A*IA + B*IN) * (1 +
        // C*MTA + D*LTA); an empty field is read as 0.
        AText.setText("80");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(AText, gridBagConstraints);



        defMTALabel = new JLabel("Default MTA Value:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(defMTALabel, gridBagConstraints);
        
        defMTA = new JTextField(10);
        defMTA.setEnabled(true);
        defMTA.setMinimumSize(new Dimension(67, 20));
        defMTA.setHorizontalAlignment(SwingConstants.LEFT);
        defMTA.setText("0");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(defMTA, gridBagConstraints);
        setMTABtn = new JButton();
        setMTABtn.setText("Set");
        setMTABtn.setMaximumSize(new Dimension(67, 20));
        setMTABtn.setMinimumSize(new Dimension(67, 20));
        setMTABtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                setMTABtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(setMTABtn, gridBagConstraints);

        BLabel = new JLabel("B");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(BLabel, gridBagConstraints);
        
        BText = new JTextField(10);
        BText.setEnabled(true);
        BText.setMinimumSize(new Dimension(67, 20));
        BText.setHorizontalAlignment(SwingConstants.LEFT);
        BText.setText("0.3");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(BText, gridBagConstraints);


        defLTALabel = new JLabel("Default LTA Value:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(defLTALabel, gridBagConstraints);

        defLTA = new JTextField(10);
        defLTA.setEnabled(true);
        defLTA.setMinimumSize(new Dimension(67, 20));
        defLTA.setHorizontalAlignment(SwingConstants.LEFT);
        defLTA.setText("0");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(defLTA, gridBagConstraints);

        setLTABtn = new JButton();
        setLTABtn.setText("Set");
        setLTABtn.setMaximumSize(new Dimension(67, 20));
        setLTABtn.setMinimumSize(new Dimension(67, 20));
        setLTABtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                setLTABtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(setLTABtn, gridBagConstraints);

        CLabel = new JLabel("C");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(CLabel, gridBagConstraints);

        CText = new JTextField(10);
        CText.setEnabled(true);
        CText.setMinimumSize(new Dimension(67, 20));
        CText.setHorizontalAlignment(SwingConstants.LEFT);
        CText.setText("0.5");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(CText, gridBagConstraints);


        // defLTW11 and defLTW1m serve two purposes. Their Set buttons write them into the LTW slot
        // of matching slot frames, and Update STA also reads them into parentLTW and childLTW for
        // the is-a links.
        defLTW11Label = new JLabel("LTW (1 - 1)" + " Value:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(defLTW11Label, gridBagConstraints);

        defLTW11 = new JTextField(10);
        defLTW11.setEnabled(true);
        defLTW11.setMinimumSize(new Dimension(67, 20));
        defLTW11.setHorizontalAlignment(SwingConstants.LEFT);
        defLTW11.setText("0.8");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(defLTW11, gridBagConstraints);

        setLTW11Btn = new JButton();
        setLTW11Btn.setText("Set");
        setLTW11Btn.setMaximumSize(new Dimension(67, 20));
        setLTW11Btn.setMinimumSize(new Dimension(67, 20));
        setLTW11Btn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                setLTW11BtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(setLTW11Btn, gridBagConstraints);

        DLabel = new JLabel("D");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(DLabel, gridBagConstraints);

        DText = new JTextField(10);
        DText.setEnabled(true);
        DText.setMinimumSize(new Dimension(67, 20));
        DText.setHorizontalAlignment(SwingConstants.LEFT);
        DText.setText("0.3");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(DText, gridBagConstraints);


        defLTW1mLabel = new JLabel("LTW (1 - m)" + " Value:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(defLTW1mLabel, gridBagConstraints);

        defLTW1m = new JTextField(10);
        defLTW1m.setEnabled(true);
        defLTW1m.setMinimumSize(new Dimension(67, 20));
        defLTW1m.setHorizontalAlignment(SwingConstants.LEFT);
        defLTW1m.setText("0.7");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(defLTW1m, gridBagConstraints);

        setLTW1mBtn = new JButton();
        setLTW1mBtn.setText("Set");
        setLTW1mBtn.setMaximumSize(new Dimension(67, 20));
        setLTW1mBtn.setMinimumSize(new Dimension(67, 20));
        setLTW1mBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                setLTW1mBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(setLTW1mBtn, gridBagConstraints);

        // defLTWm1 and defLTWmn are used only by their Set buttons, for slots whose inverse allows
        // multiple values.
        defLTWm1Label = new JLabel("LTW (m - 1)" + " Value:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(defLTWm1Label, gridBagConstraints);

        defLTWm1 = new JTextField(10);
        defLTWm1.setEnabled(true);
        defLTWm1.setMinimumSize(new Dimension(67, 20));
        defLTWm1.setHorizontalAlignment(SwingConstants.LEFT);
        defLTWm1.setText("0.7");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(defLTWm1, gridBagConstraints);


        setLTWm1Btn = new JButton();
        setLTWm1Btn.setText("Set");
        setLTWm1Btn.setMaximumSize(new Dimension(67, 20));
        setLTWm1Btn.setMinimumSize(new Dimension(67, 20));
        setLTWm1Btn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                setLTWm1BtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(setLTWm1Btn, gridBagConstraints);

        ITLabel = new JLabel("Iterations");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(ITLabel, gridBagConstraints);

        ITText = new JTextField(10);
        ITText.setEnabled(true);
        ITText.setMinimumSize(new Dimension(67, 20));
        ITText.setHorizontalAlignment(SwingConstants.LEFT);
        // Number of propagation waves in updateSTA; the value is truncated to an int, so "2.7"
        // gives 2 waves and an empty field gives none.
        ITText.setText("4");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(ITText, gridBagConstraints);

        defLTWmnLabel = new JLabel("LTW (m - n)" + " Value:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(defLTWmnLabel, gridBagConstraints);

        defLTWmn = new JTextField(10);
        defLTWmn.setEnabled(true);
        defLTWmn.setMinimumSize(new Dimension(67, 20));
        defLTWmn.setHorizontalAlignment(SwingConstants.LEFT);
        defLTWmn.setText("0.7");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(defLTWmn, gridBagConstraints);


        setLTWmnBtn = new JButton();
        setLTWmnBtn.setText("Set");
        setLTWmnBtn.setMaximumSize(new Dimension(67, 20));
        setLTWmnBtn.setMinimumSize(new Dimension(67, 20));
        setLTWmnBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                setLTWmnBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(setLTWmnBtn, gridBagConstraints);

        // Create table of Immediately Active Entities
        String columnNames[] = {"Entity", "Reference"};
        // Zero rows at creation; rows are appended by the Add buttons and removed by Remove
        // Selected.
        IAModel = new DefaultTableModel(columnNames, 0);
        IATable = new SelectableTable();
        {
            IATable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }
        IATable.setDefaultEditor(Object.class, null);

        // With automatic columns off, only the explicitly added column 0 is displayed, and the
        // reference in model column 1 stays hidden but available.
        IATable.setAutoCreateColumnsFromModel(false);
        IATable.setModel(IAModel);

        // Column 0 is rendered with a Protégé FrameRenderer and is 200 pixels wide.
        IATable.addColumn(new TableColumn(0, 200, FrameRenderer.createInstance(), null));


        JScrollPane IATableViewSP = new JScrollPane(IATable);

        IATableViewSP.setPreferredSize(new Dimension(200, 150));
        IATableViewSP.setMinimumSize(new Dimension(200, 100));

        // Double-clicking a row opens the frame stored in model column 1.
        Action viewIAEntitiesAction = createViewAction(IATable, 1);

        if (viewIAEntitiesAction != null) {
            IATable.addMouseListener(new DoubleClickActionAdapter(viewIAEntitiesAction));
        }

        LabeledComponent IAComponent = new LabeledComponent("Immediately Active Entities", IATableViewSP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(IAComponent, gridBagConstraints);

        // Create table of Related Entities
        String columnNamesR[] = {"Entity", "STA", "MTA", "LTA", "Reference"};
        RAModel = new DefaultTableModel(columnNamesR, 0);
        RATable = new SelectableTable();
        {
            RATable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }
        RATable.setDefaultEditor(Object.class, null);

        RATable.setAutoCreateColumnsFromModel(false);
        RATable.setModel(RAModel);

        // Four visible columns map to model columns 0–3, and the Instance in model column 4 is
        // left hidden for the view action.
        RATable.addColumn(new TableColumn(0, 250, FrameRenderer.createInstance(), null));
        RATable.addColumn(new TableColumn(1, 50, FrameRenderer.createInstance(), null));
        RATable.addColumn(new TableColumn(2, 50, FrameRenderer.createInstance(), null));
        RATable.addColumn(new TableColumn(3, 50, FrameRenderer.createInstance(), null));


        JScrollPane RATableViewSP = new JScrollPane(RATable);

        RATableViewSP.setPreferredSize(new Dimension(400, 400));
        RATableViewSP.setMinimumSize(new Dimension(300, 300));

        // Related rows keep their frame in column 4, so the view action reads that column here.
        Action viewRAEntitiesAction = createViewAction(RATable, 4);

        if (viewRAEntitiesAction != null) {
            RATable.addMouseListener(new DoubleClickActionAdapter(viewRAEntitiesAction));
        }

        LabeledComponent RAComponent = new LabeledComponent("Related Entities", RATableViewSP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(RAComponent, gridBagConstraints);


        addInstToIABtn = new JButton();
        addInstToIABtn.setText("Add Instance");
        addInstToIABtn.setMaximumSize(new Dimension(120, 20));
        addInstToIABtn.setMinimumSize(new Dimension(120, 20));
        addInstToIABtn.setHorizontalAlignment(SwingConstants.LEFT);
        addInstToIABtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addInstToIABtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(addInstToIABtn, gridBagConstraints);

        STAThresLabel = new JLabel("STA Threshold:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(STAThresLabel, gridBagConstraints);
        
        updateMTALabel = new JLabel("MTA Parameters");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(updateMTALabel, gridBagConstraints);

        updateLTALabel = new JLabel("LTA Parameters");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(updateLTALabel, gridBagConstraints);

        addClassToIABtn = new JButton();
        addClassToIABtn.setText("Add Class");
        addClassToIABtn.setMaximumSize(new Dimension(120, 20));
        addClassToIABtn.setMinimumSize(new Dimension(120, 20));
        addClassToIABtn.setHorizontalAlignment(SwingConstants.LEFT);
        addClassToIABtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addClassToIABtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(addClassToIABtn, gridBagConstraints);


        remFromIABtn = new JButton();
        remFromIABtn.setText("Remove Selected from IA");
        remFromIABtn.setMaximumSize(new Dimension(120, 20));
        remFromIABtn.setMinimumSize(new Dimension(120, 20));
        remFromIABtn.setHorizontalAlignment(SwingConstants.LEFT);
        remFromIABtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                remFromIABtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(remFromIABtn, gridBagConstraints);


        STAThres = new JTextField(10);
        STAThres.setEnabled(true);
        STAThres.setMinimumSize(new Dimension(67, 20));
        STAThres.setHorizontalAlignment(SwingConstants.LEFT);
        // Default threshold 1 for Show Related, compared with >= against each instance's STA.
        STAThres.setText("1");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(STAThres, gridBagConstraints);

        updateMTAthresLabel = new JLabel("STA Threshold:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(updateMTAthresLabel, gridBagConstraints);
        
        updateLTAthresLabel = new JLabel("MTA Threshold:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(updateLTAthresLabel, gridBagConstraints);


        showRelBtn = new JButton();
        showRelBtn.setText("Show Related");
        showRelBtn.setMaximumSize(new Dimension(120, 20));
        showRelBtn.setMinimumSize(new Dimension(120, 20));
        showRelBtn.setHorizontalAlignment(SwingConstants.LEFT);
        showRelBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                showRelatedBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(showRelBtn, gridBagConstraints);

        // Despite its label, this field is the STA threshold for MTA growth: updateEntityMTA adds
        // the MTA delta only to frames whose STA is at least this value.
        updateMTAthresText = new JTextField(10);
        updateMTAthresText.setEnabled(true);
        updateMTAthresText.setMinimumSize(new Dimension(67, 20));
        updateMTAthresText.setHorizontalAlignment(SwingConstants.LEFT);
        updateMTAthresText.setText("70");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(updateMTAthresText, gridBagConstraints);

// The MTA threshold for LTA growth, applied in updateEntityLTA. The constructor argument only sets
// the preferred column width, not the accepted length.
updateLTAthresText = new JTextField(2);
        updateLTAthresText.setEnabled(true);
        updateLTAthresText.setMinimumSize(new Dimension(67, 20));
        updateLTAthresText.setHorizontalAlignment(SwingConstants.LEFT);
        updateLTAthresText.setText("10");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(updateLTAthresText, gridBagConstraints);


        updateMTAvalLabel = new JLabel("MTA Delta:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(updateMTAvalLabel, gridBagConstraints);
        updateLTAvalLabel = new JLabel("LTA Delta:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(updateLTAvalLabel, gridBagConstraints);

        updateMTAvalText = new JTextField(10);
        updateMTAvalText.setEnabled(true);
        updateMTAvalText.setMinimumSize(new Dimension(67, 20));
        updateMTAvalText.setHorizontalAlignment(SwingConstants.LEFT);
        // Amount added to MTA per update for frames that pass the STA threshold.
        updateMTAvalText.setText("1");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(updateMTAvalText, gridBagConstraints);


        updateLTAvalText = new JTextField(10);
        updateLTAvalText.setEnabled(true);
        updateLTAvalText.setMinimumSize(new Dimension(67, 20));
        updateLTAvalText.setHorizontalAlignment(SwingConstants.LEFT);
        // Serves as the LTA growth delta in updateLTA and also as the decay fraction passed to
        // decayLTA. With the default 1, a decay step pulls LTA all the way down to its floor.
        updateLTAvalText.setText("1");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(updateLTAvalText, gridBagConstraints);


        decayMTAstepsLabel = new JLabel("MTA Decay Steps:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(decayMTAstepsLabel, gridBagConstraints);
        decayLTAstepsLabel = new JLabel(":LTA Decay Steps");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(decayLTAstepsLabel, gridBagConstraints);

        decayMTAstepsText = new JTextField(10);
        decayMTAstepsText.setEnabled(true);
        decayMTAstepsText.setMinimumSize(new Dimension(67, 20));
        decayMTAstepsText.setHorizontalAlignment(SwingConstants.LEFT);
        // MTA decays on presses where the step counter is divisible by this; an empty field is
        // read as 1, and the value must be nonzero because it is used as a modulus divisor.
        decayMTAstepsText.setText("1");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(decayMTAstepsText, gridBagConstraints);


        decayLTAstepsText = new JTextField(10);
        decayLTAstepsText.setEnabled(true);
        decayLTAstepsText.setMinimumSize(new Dimension(67, 20));
        decayLTAstepsText.setHorizontalAlignment(SwingConstants.LEFT);
        // LTA decays on every twentieth press by default; the same empty and zero rules apply as
        // for the MTA steps.
        decayLTAstepsText.setText("20");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(decayLTAstepsText, gridBagConstraints);


        totalMaxMTAvalLabel = new JLabel("MTA Total Max.:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(totalMaxMTAvalLabel, gridBagConstraints);
        LTAMinPercLabel = new JLabel(":LTA Min Percentage");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(LTAMinPercLabel, gridBagConstraints);

        LTAMinPercText = new JTextField(10);
        LTAMinPercText.setEnabled(true);
        LTAMinPercText.setMinimumSize(new Dimension(67, 20));
        LTAMinPercText.setHorizontalAlignment(SwingConstants.LEFT);
        // Fraction of MAXLTA below which LTA decay stops. The field is parsed without an empty
        // check, so it must hold a number when a decay step runs.
        LTAMinPercText.setText("0.5");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(LTAMinPercText, gridBagConstraints);



        totalMaxMTAvalText = new JTextField(10);
        totalMaxMTAvalText.setEnabled(true);
        totalMaxMTAvalText.setMinimumSize(new Dimension(67, 20));
        totalMaxMTAvalText.setHorizontalAlignment(SwingConstants.LEFT);
        // Divisor that turns the summed MTA into the MTA decay rate in decayMTA; an empty field is
        // read as 0, which makes the rate 1.
        totalMaxMTAvalText.setText("100");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(totalMaxMTAvalText, gridBagConstraints);

        updateSTABtn = new JButton();
        updateSTABtn.setText("Update STA");
        updateSTABtn.setMaximumSize(new Dimension(120, 20));
        updateSTABtn.setMinimumSize(new Dimension(120, 20));
        updateSTABtn.setHorizontalAlignment(SwingConstants.LEFT);
        updateSTABtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                updateSTABtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        // The Update STA button shares row 7 with the two tables, placed in grid column 2.
        pnlRight.add(updateSTABtn, gridBagConstraints);


        includeSelfCB = new JCheckBox("Include Self");
        includeSelfCB.setSelected(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlRight.add(includeSelfCB, gridBagConstraints);


    }

    /**
     * **********************************************
     * Protected methods of selection/deselection
     * for Frame widgets
     * **********************************************
     */
    protected void SendSelection() {

        // Reads the current tree selection and passes it to the overload below.
        Collection selected = clsTreePane.getSelection();
        SendSelection(selected);
    }

    /**
     * Limits insList to the given classes, then reselects the frame last opened from a table if
     * one has been opened.
     */
    protected void SendSelection(Collection selected) {

        insList.setClses(selected);
        if (ins != null) {
            insList.setSelectedInstance(ins);
        }
    }

    // Button listeners
    private void addInstToIABtnActionPerformed(java.awt.event.ActionEvent event) {
        // Adds one IA row per instance selected in insList and writes IA = 1 on each. Nothing
        // checks for duplicates, so selecting an instance again adds a second row, and updateSTA
        // then seeds it twice in its first wave.
        Collection selection = insList.getSelection();

        Iterator it = selection.iterator();
        while (it.hasNext()) {
            Instance inst = (Instance) it.next();
            IAModel.addRow(new Object[]{inst.getBrowserText(), inst});
            setEntityIA(inst, 1);
        }
        // Setting the same model again leaves the table bound to IAModel, which already holds the
        // new rows.
        IATable.setModel(IAModel);
    }

    private void addClassToIABtnActionPerformed(java.awt.event.ActionEvent event) {
        // Same as Add Instance, but it takes the classes selected in the tree. A Cls is also an
        // Instance, so updateSTA treats these rows like instance rows.
        Collection selection = clsTreePane.getSelection();

        Iterator it = selection.iterator();
        while (it.hasNext()) {
            Cls scls = (Cls) it.next();
            IAModel.addRow(new Object[]{scls.getBrowserText(), scls});
            setEntityIA(scls, 1);
        }
        IATable.setModel(IAModel);
    }

    private void remFromIABtnActionPerformed(java.awt.event.ActionEvent event) {
        // Removes every selected IA row, first writing IA = 0 on its frame so that later STA
        // computations stop seeding it.
        int idx;
        idx = IATable.getSelectedRow();
        // After each removal the first selected row index is read again, because removeRow shifts
        // the later rows up. The loop ends when getSelectedRow returns -1.
        while (idx > -1) {
            Instance inst = (Instance) IAModel.getValueAt(idx, 1);
            setEntityIA(inst, 0);
            IAModel.removeRow(idx);
            idx = IATable.getSelectedRow();
        }
        IATable.setModel(IAModel);

        // Replaces the related table's model with an empty one, so stale results disappear after
        // the seed list changes.
        String columnNamesR[] = {"Entity", "STA", "Reference"};
        RAModel = new DefaultTableModel(columnNamesR, 0);
        RATable.setModel(RAModel);
    }

    /**
     * Snaps val to the nearest entry of a fixed 12-point ascending table, clamped at both ends.
     * For example, 30 lies between 27 and 50; since 30-27=3 is less than 50-30=20, the result is
     * 27.
     */
    double sigmoidInterpolation(double val) {
        double[] D = new double[12];
        int i, sz;
        boolean found;
        double newVal = 0;

        D[0] = 0;
        D[1] = 1.0;
        D[2] = 2.0;
        D[3] = 5.0;
        D[4] = 12.0;
        D[5] = 27.0;
        D[6] = 50.0;
        D[7] = 73.0;
        D[8] = 88.0;
        D[9] = 95.0;
        D[10] = 98.0;
        D[11] = 100.0;
        
        sz = 12;
        found = false;
        // Values below the first entry return the first entry, and values at or above the last
        // entry return the last, so the result always comes from the table.
        if (val < D[0]) {
            newVal = D[0];
        }
        else if (val >= D[sz - 1]) {
            newVal = D[sz - 1];
        }
        else {
            // Finds the bracket D[i] <= val < D[i+1] and keeps the closer end. Equal distances go
            // to the upper end, so 0.5 gives 1 while 0.49 gives 0.
            for (i = 0; !found && i < sz - 1; i++) {
                if (val >= D[i] && val < D[i + 1]) {
                    if ((val - D[i]) < (D[i + 1] - val)) {
                        newVal = D[i];
                    }
                    else {
                        newVal = D[i + 1];
                    }
                    found = true;
                }
            } //for i
        }
        return newVal;
    }

    /**
     * Reads IA, LTA, MTA and IN from the frame's slots, combines them with A–D, snaps the result
     * through sigmoidInterpolation, and stores and returns it as the new STA. A missing slot
     * counts as 0.
     */
    private double updateEntitySTA(Instance entity, double A, double B, double C, double D) {
        double IA, IN, LTA, MTA, newSTA;
        newSTA = 0;
        IA = getEntityIA(entity);
        LTA = getEntityLTA(entity);
        MTA = getEntityMTA(entity);
        IN = getEntityIN(entity);
            // Worked example with the defaults A=80, B=0.3, C=0.5, D=0.3: a seed with IA=1, IN=0,
            // MTA=0 and LTA=0 gives 80*1*1 = 80, which snaps to 73. A non-seed with IN=10 gives 3,
            // which snaps to 2.
            newSTA = (A * IA + B * IN) * (1 + C * MTA + D * LTA);
        newSTA = sigmoidInterpolation(newSTA);
        setEntitySTA(entity, newSTA);
        return newSTA;
    }


    /**
     * Adds delta to MTA only when the frame's STA is at least the threshold. It returns the
     * frame's MTA whether or not it changed, so updateMTA can sum every frame's MTA.
     */
    private double updateEntityMTA(Instance entity, double delta, double threshold) {
        double STA, MTA;
        STA = getEntitySTA(entity);
        MTA = getEntityMTA(entity);
        if (STA >= threshold) {
            MTA += delta;
            System.out.println(entity.getBrowserText() + "MTA: " + MTA);
            setEntityMTA(entity, MTA);

        }
        return MTA;
    }

    /**
     * Adds delta to LTA when MTA is at least the threshold. MAXLTA follows the highest LTA
     * reached, and decayEntityLTA uses it to set the floor.
     */
    private double updateEntityLTA(Instance entity, double delta, double threshold) {
        double LTA, MAXLTA, MTA;
        LTA = getEntityLTA(entity);
        MAXLTA = getEntityMAXLTA(entity);
        MTA = getEntityMTA(entity);
        if (MTA >= threshold) {
            LTA += delta;
            setEntityLTA(entity, LTA);
            // MAXLTA is raised only, never lowered here, so decay cannot shrink its own floor.
            if (LTA > MAXLTA) {
                setEntityMAXLTA(entity, LTA);
            }
        }
        return LTA;
    }


    /**
     * Runs the propagation waves. The seeds are the IA table rows, optionally without "Self"-typed
     * frames, and each wave computes IN for the current frames, updates their STA, drops frames
     * whose STA snapped to 0, and makes the union of the survivors' neighbours the next wave's
     * frames.
     */
    private void updateSTA() {

        ArrayList activeEntities, allConnectedNodes = new ArrayList();
        Double A, B, C, D, IT;
        int i, max;
        Instance inst;

        // Empty fields become 0 rather than failing; any other text must parse as a double.
        if (AText.getText().compareTo("") != 0) {
            A = new Double(AText.getText());
        }
        else {
            A = new Double(0);
        }
        if (BText.getText().compareTo("") != 0) {
            B = new Double(BText.getText());
        }
        else {
            B = new Double(0);
        }
        if (CText.getText().compareTo("") != 0) {
            C = new Double(CText.getText());
        }
        else {
            C = new Double(0);
        }

        if (DText.getText().compareTo("") != 0) {
            D = new Double(DText.getText());
        }
        else {
            D = new Double(0);
        }
        if (ITText.getText().compareTo("") != 0) {
            IT = new Double(ITText.getText());
        }
        else {
            IT = new Double(0);
        }

            activeEntities = new ArrayList();
            i = 0;
            // The row count is read from the table, which shows IAModel, so the indices match the
            // model rows.
            max = IATable.getRowCount();
            while (i < max) {
                inst = (Instance) IAModel.getValueAt(i, 1);
                if (!includeSelfCB.isSelected()) {
                    // A Cls row's direct type is its metaclass, so this name test applies to
                    // classes and instances alike.
                    String clsName = (inst.getDirectType()).getBrowserText();
                    if(clsName.compareTo("Self") != 0){
                    activeEntities.add(inst);
                }
                } else {
                    activeEntities.add(inst);
                }
                i++;
            }

            i = 0;
            // With ITText 4, the loop runs four waves. Wave 0 uses the seeds, and each later wave
            // uses the frames reached by the one before.
            int its = IT.intValue();
            while (i < its) {

                // find all entities related to the active entities
                allConnectedNodes = computeInActList(activeEntities);

                // computeInActList returns one neighbour list per entry of activeEntities at the
                // same index, and it has already written each frame's IN, which updateEntitySTA
                // reads here.
                int j = 0;
                while (j < activeEntities.size()) {
                    inst = (Instance) activeEntities.get(j);
                    double newSTA = updateEntitySTA(inst, A, B, C, D);
                    // Removing index j from both lists keeps them aligned, and j is not advanced
                    // because the next entry has shifted into position j. A frame whose STA rounds
                    // to 0 therefore contributes no neighbours to the next wave.
                    if (newSTA == 0) {
                        allConnectedNodes.remove(j);
                        activeEntities.remove(j);
                    } else {
                        j++;
                    }
                }

                // The next frontier is the de-duplicated union of all surviving neighbour lists. A
                // frame met again in a later wave is recomputed with the STA values current at
                // that point.
                activeEntities = new ArrayList();
                max = allConnectedNodes.size();
                for (j = 0; j < max; j++) {
                    ArrayList instConnectedNodes = (ArrayList) allConnectedNodes.get(j);
                    int k = 0, num = instConnectedNodes.size();
                    while (k < num) {
                        inst = (Instance) instConnectedNodes.get(k);
                        if (!activeEntities.contains(inst)) {
                            activeEntities.add(inst);
                        }
                        k++;
                    }
                }

                i++;
            }

    } // updateSTA

    //Update MTA
    private double updateMTA() {
        // Reads the threshold and delta, applies updateEntityMTA to every instance in the
        // knowledge base, and returns the sum of their MTA after the update. The caller uses that
        // sum as the input to decay.
        Collection allInstances = null;
        Double thres, delta;
        double total = 0.0;
        Instance inst;
        double newMTA;

        if (updateMTAthresText.getText().compareTo("") != 0) {
            thres = new Double(updateMTAthresText.getText());
        }
        else {
            thres = new Double(0);
        }
        if (updateMTAvalText.getText().compareTo("") != 0) {
            delta = new Double(updateMTAvalText.getText());
        }
        else {
            delta = new Double(0);
        }

        allInstances = getKnowledgeBase().getInstances();
        Iterator it = allInstances.iterator();
        while (it.hasNext()) {
            inst = (Instance) it.next();
            newMTA = updateEntityMTA(inst, delta, thres);
            total += newMTA;
        }

        System.out.println("MTA Total: " + total);

        return total;
    }

    /**
     * Scales every instance's MTA by (1 - lamda), where lamda = total MTA / maximum total. For
     * example, a total of 30 with a maximum of 100 gives lamda 0.3, so an MTA of 10 becomes 7.
     */
    void decayMTA(double totalMTAinc, double maxTotalMTA) {
        double MTA, lamda = 1.0, newMTA;
        Instance inst;
        // A maximum of 0 leaves lamda at 1.0, which zeroes every MTA. A ratio above 1 is replaced
        // by 0.1, so a total of 150 against 100 turns an MTA of 10 into 9.
        if (maxTotalMTA != 0) {
            lamda = totalMTAinc / maxTotalMTA;

            if (lamda > 1.0) {
                lamda = 0.1;    //default
            }
        }

        System.out.println("lamda: " + lamda);
        Collection allInstances = getKnowledgeBase().getInstances();
        Iterator it = allInstances.iterator();
        while (it.hasNext()) {
            inst = (Instance) it.next();
            MTA = getEntityMTA(inst);
            newMTA = MTA * (1 - lamda);
            // Results at or below 0.001 are written back as 0.
            if (newMTA > 0.001) {
                setEntityMTA(inst, newMTA);
            } else {
                setEntityMTA(inst, 0);
            }
        }
    }



    /**
     * Moves LTA a fraction LTALamda of the way down toward minMAXLTAPercentage * MAXLTA, and
     * leaves LTA untouched if it is already at or below that floor. For example, MAXLTA 10, a
     * percentage of 0.5, LTA 9 and lamda 0.5 give a floor of 5, a delta of 2 and a new LTA of 7.
     */
    void decayEntityLTA(Instance entity, double LTALamda, double minMAXLTAPercentage) {
        double MAXLTA, LTA, minLTA, delta;

        MAXLTA = getEntityMAXLTA(entity);
        LTA = getEntityLTA(entity);

        minLTA = minMAXLTAPercentage * MAXLTA;

        if (LTA > minLTA) {
            delta = LTALamda * (LTA - minLTA);
            setEntityLTA(entity, LTA - delta);
        }
    }

    /**
     * Applies decayEntityLTA to every instance in the knowledge base; the argument order differs
     * from the per-entity method, and the call passes them through accordingly.
     */
    void decayLTA(double minMAXLTAPercentage, double LTALamda) {
        Instance inst;
        Collection allInstances = getKnowledgeBase().getInstances();
        Iterator it = allInstances.iterator();
        while (it.hasNext()) {
            inst = (Instance) it.next();
            decayEntityLTA(inst, LTALamda, minMAXLTAPercentage);
        }
    }

    /**
     * Reads the MTA threshold and the LTA delta, with empty fields read as 0, and applies
     * updateEntityLTA to every instance. Because it runs after updateMTA, the MTA it tests already
     * includes this press's growth and any MTA decay.
     */
    private void updateLTA() {
        Collection allInstances = null;
        Double thres, delta;
        Instance inst;
        if (updateLTAthresText.getText().compareTo("") != 0) {
            thres = new Double(updateLTAthresText.getText());
        }
        else {
            thres = new Double(0);
        }
        if (updateLTAvalText.getText().compareTo("") != 0) {
            delta = new Double(updateLTAvalText.getText());
        }
        else {
            delta = new Double(0);
        }
        allInstances = getKnowledgeBase().getInstances();
        Iterator it = allInstances.iterator();
        while (it.hasNext()) {
            inst = (Instance) it.next();
            updateEntityLTA(inst, delta, thres);
        }
    }


    /**
     * For each input frame, collects its neighbours and sums their weighted STA into that frame's
     * IN slot. It returns a list of neighbour lists indexed like the input, which updateSTA
     * depends on to drop entries in step. The neighbours' STA values are read as they stand, so
     * frames already updated in this wave feed their new values in.
     */
    private ArrayList computeInActList(ArrayList entities) {
        double inA;
        int max;
        Instance entity;
        Slot slot, inverse;
        Collection slots;
        Instance inst;
        double inFactor;
        ArrayList allConnectedNodes = new ArrayList();

        max = entities.size();
        for (int i = 0; i < max; i++) {
            inA = 0;
            entity = (Instance) entities.get(i);
            ArrayList entityConnectedNodes = new ArrayList();

            // The is-a branch. A class reaches its direct instances (weight parentLTW, undivided)
            // and its direct subclasses (divided by each subclass's superclass count). An instance
            // reaches its direct type, weighted by childLTW and divided by that type's direct
            // instance count.
            if (propClass == 1) {
                if (entity instanceof Cls) {
                    System.out.println(" I AM A CLASS!");
                    Cls classInst = (Cls) entity;
                    Collection clsInstances = classInst.getDirectInstances();
                    Iterator clsInstIt = clsInstances.iterator();
                    while (clsInstIt.hasNext()) {
                        inst = (Instance) clsInstIt.next();
                        entityConnectedNodes.add(inst);
                        inFactor = computeInActIsaFactor(inst, parentLTW, true, false);
                        inA += inFactor;
                        System.out.println(entity.getBrowserText() + " " + inst.getBrowserText() + " " + inFactor + "\n");
                    }
                    Collection subCls = classInst.getDirectSubclasses();
                    Iterator clsIt = subCls.iterator();
                    while (clsIt.hasNext()) {
                        inst = (Instance) clsIt.next();
                        entityConnectedNodes.add(inst);
                        inFactor = computeInActIsaFactor(inst, parentLTW, true, true);
                        inA += inFactor;
                        System.out.println(entity.getBrowserText() + " " + inst.getBrowserText() + " " + inFactor + "\n");
                    }
                } else {
                    //for a instances only, add parent to the list of directly connected nodes
                    Instance parent = entity.getDirectType();
                    // The type is added as a neighbour, so the next wave can spread from an
                    // instance up to its class.
                    entityConnectedNodes.add(parent);
                    inFactor = computeInActIsaFactor(parent, childLTW, false, false);
                    inA += inFactor;
                    System.out.println("INST PARENT: " + entity.getBrowserText() + " " + parent.getBrowserText() + " " + inFactor + "\n");
                }
            }

            // Independently of the is-a branch, every own slot whose value type prints as
            // "Instance" or "Class" and that has an inverse slot and at least one value links the
            // frame to each of those values.
            slots = entity.getOwnSlots();
            Iterator slotIt = slots.iterator();
            while (slotIt.hasNext()) {
                slot = (Slot) slotIt.next();

                if ((slot.getValueType().toString().compareTo("Instance") == 0) || (slot.getValueType().toString().compareTo("Class") == 0)) {
                    //ok, at this point we found a slot with Instance or Cls same type of values
                    Collection slotValues = entity.getOwnSlotValues(slot);
                    // The inverse slot is passed on because the contribution is measured from the
                    // neighbour's side, using the LTW and fan-out of the link that points back at
                    // this frame.
                    inverse = slot.getInverseSlot();

                    if (!slotValues.isEmpty() && inverse != null) {
                        //once more, if the inverse slot has values, 
                        //compute LTW(s,s'), DR(s) and STA(s')
                        //where s is slot and s' is inv(slot)	
                        Iterator valueIt = slotValues.iterator();
                        while (valueIt.hasNext()) {
                            inst = (Instance) valueIt.next();
                            String clsName = (inst.getDirectType()).getBrowserText();

                            // A neighbour is used when Include Self is checked, or when its direct
                            // type is not named "Self".
                            boolean useSelf = false;
                            if(includeSelfCB.isSelected()) {
                        	useSelf = true;
                            } else if (!includeSelfCB.isSelected() && clsName.compareTo("Self") != 0) {
                        	useSelf = true;
                            }
                            if(useSelf) {
                        	entityConnectedNodes.add(inst);
                        	inFactor = computeInActRelatedEntityFactor(entity, inst, inverse);
                        	inA += inFactor;
                            }
                        }
                    }
                }
            }
            // The neighbour list is added even when empty, so index i still matches
            // entities.get(i).
            allConnectedNodes.add(entityConnectedNodes);
            setEntityIN(entity, inA);
        }
        return allConnectedNodes;
    }

    /**
     * Returns isaLTW * STA of the given entity, divided by a fan count. When toParent is true and
     * toCls is false the divisor stays 1. With toCls it is the subclass's direct superclass count.
     * When toParent is false the entity is treated as a class, and the divisor is its direct
     * subclass count (toCls) or its direct instance count.
     */
    private double computeInActIsaFactor(Instance entity, double isaLTW, boolean toParent, boolean toCls) {
        double STA, inFactor;
        Cls cls;
        int cNum, num;

        STA = inFactor = 0;
        // Worked examples with weight 0.8 and STA 50: an instance under a class contributes 40,
        // and a subclass with two direct superclasses contributes 20. An instance's parent class
        // with STA 27, weight 0.7 and three direct instances contributes 6.3.
        num = 1;
        if (toParent) {
            if (toCls) {
                cls = (Cls) entity;
                num = cls.getDirectSuperclassCount();
            }

            STA = getEntitySTA(entity);
            inFactor = (isaLTW * STA) / num;
        }
        else {
            cls = (Cls) entity;
            if (toCls) {
                cNum = cls.getDirectSubclassCount();
            }
            else {
                cNum = cls.getDirectInstanceCount();
            }

            STA = getEntitySTA(entity);
            inFactor = (isaLTW * STA) / cNum;
            System.out.println("FROM PARENT " + entity.getBrowserText() + " " + inFactor);
        }
        return inFactor;
    }

    /**
     * Returns (LTW of relation / fanOut) * STA of relatedEntity, where fanOut is the number of
     * values relatedEntity holds in relation. It returns 0 when relation is null or when
     * relatedEntity's values do not point back at entity.
     */
    private double computeInActRelatedEntityFactor(Instance entity, Instance relatedEntity, Slot relation) {
        //beware, relation is the inverse relation linking relatedEntity to entity!
        //	where, LTW and DR refer to 'relation'
        Collection slotValues = null;
        int fanOut = 1;
        double LTW = 0, STA = 0, inFactor = 0;

        if (relation != null) {
            slotValues = relatedEntity.getOwnSlotValues(relation);
            if (slotValues != null && !slotValues.isEmpty() && slotValues.contains(entity)) {
                // For example, with LTW 0.7, two back-link values and a neighbour STA of 50, the
                // contribution is (0.7/2)*50 = 17.5.
                fanOut = slotValues.size();
                //higher value indicates stronger relationship
                LTW = getSlotLTW(relation);
                STA = getEntitySTA(relatedEntity);

                //normalize this LTW by 'outgoing' links. That is, the more
                //'relation' links are set from relatedEntity, the smaller is
                //each ones contribution
                inFactor = (LTW / fanOut) * STA;
            }
        }
        return inFactor;
    }

    /**
     * Slots are frames too, so the link weight is read from the slot frame's own "LTW" slot and is
     * 0 if that slot is missing or empty.
     */
    double getSlotLTW(Slot slot) {
        return getDoubleEntitySlot(slot, "LTW");
    }

    /**
     * Writes slotValue into the first own slot whose browser text equals slotName, stored as a
     * string. If the frame has no such slot, nothing is written and later reads of it return 0.
     */
    void setDoubleEntitySlot(Instance entity, double slotValue, String slotName) {
        Collection slots;
        String sName;
        Double slotVal = new Double(slotValue);

        slots = entity.getOwnSlots();
        Iterator slotIt = slots.iterator();
        sName = null;
        boolean found = false;

        while (slotIt.hasNext() && !found) {
            Slot slot = (Slot) slotIt.next();
            sName = slot.getBrowserText();
            if (sName.equals(slotName)) {
                // The value is stored in Double.toString form, so 73 becomes "73.0", which
                // getDoubleEntitySlot and ColumnSorter parse back.
                entity.setOwnSlotValue(slot, slotVal.toString());
                found = true;
            }
        }
    }

    void setEntitySTA(Instance entity, double STA) {
        setDoubleEntitySlot(entity, STA, "STA");
    }

    double getEntitySTA(Instance entity) {
        return getDoubleEntitySlot(entity, "STA");
    }

    void setEntityMTA(Instance entity, double MTA) {
        setDoubleEntitySlot(entity, MTA, "MTA");
    }

    void setEntityLTA(Instance entity, double LTA) {
        setDoubleEntitySlot(entity, LTA, "LTA");
    }

    double getEntityMTA(Instance entity) {
        return getDoubleEntitySlot(entity, "MTA");
    }

    double getEntityLTA(Instance entity) {
        return getDoubleEntitySlot(entity, "LTA");
    }

    /**
     * Finds the first own slot with the given browser text and parses its value as a double. A
     * missing slot or a null value gives 0, and the value must be held as a String, which the
     * setters here ensure.
     */
    double getDoubleEntitySlot(Instance entity, String slotName) {
        Collection slots;
        String fndSlotName, value = null;
        double retValue = 0;

        slots = entity.getOwnSlots();
        Iterator slotIt = slots.iterator();
        fndSlotName = null;
        boolean found = false;

        while (slotIt.hasNext() && !found) {
            Slot slot = (Slot) slotIt.next();
            fndSlotName = slot.getBrowserText();
            if (fndSlotName.equals(slotName)) {
                value = (String) entity.getOwnSlotValue(slot);
                found = true;
            }
        }
        if (value != null) {
            Double temp = new Double(value);
            retValue = temp.doubleValue();
        }
        return retValue;
    }

    /**
     * IA is 1 for frames in the IA table and 0 after removal or at startup; it enters the STA
     * formula multiplied by A.
     */
    double getEntityIA(Instance entity) {
        return getDoubleEntitySlot(entity, "IA");
    }

    double getEntityMAXLTA(Instance entity) {
        return getDoubleEntitySlot(entity, "MAXLTA");
    }

    /**
     * IN is recomputed by computeInActList for each frame in a wave before updateEntitySTA reads
     * it.
     */
    double getEntityIN(Instance entity) {
        return getDoubleEntitySlot(entity, "IN");
    }

    void setEntityIN(Instance entity, double IN) {
        setDoubleEntitySlot(entity, IN, "IN");
    }

    void setEntityIA(Instance entity, double IA) {
        setDoubleEntitySlot(entity, IA, "IA");
    }

    void setEntityMAXLTA(Instance entity, double MAXLTA) {
        setDoubleEntitySlot(entity, MAXLTA, "MAXLTA");
    }

    /**
     * Lists every instance whose STA is at least the typed threshold, with its STA, MTA and LTA as
     * strings and the frame itself in column 4, then shows the rows sorted by STA from high to
     * low. An empty threshold field throws NumberFormatException.
     */
    private void showRelatedBtnActionPerformed(java.awt.event.ActionEvent event) {
        Collection allInstances = null;
        allInstances = getKnowledgeBase().getInstances();
        Iterator it = allInstances.iterator();

        String thres = STAThres.getText();
        Double Temp = new Double(thres);
        double STAt = Temp.doubleValue(), STA, MTA, LTA;
        Instance inst;

        String columnNamesR[] = {"Entity", "STA", "MTA", "LTA", "Reference"};
        RAModel = new DefaultTableModel(columnNamesR, 0);

        while (it.hasNext()) {
            inst = (Instance) it.next();
            STA = getEntitySTA(inst);
            if (STA >= STAt) {
                MTA = getEntityMTA(inst);
                LTA = getEntityLTA(inst);
                Double STAval = new Double(STA);
                Double MTAval = new Double(MTA);
                Double LTAval = new Double(LTA);
                RAModel.addRow(new Object[]{inst.getBrowserText(), STAval.toString(), MTAval.toString(), LTAval.toString(), inst});
            }
        }

        // Column 1 is STA, and false requests descending order, so the most active frames appear
        // first.
        RAModel = sortAllRowsBy(RAModel, 1, false);
        RATable.setModel(RAModel);
    }

    /**
     * Compares two DefaultTableModel row vectors on one column. Empty strings and nulls always
     * sort last whatever the direction, column 0 is compared as text, and other columns are parsed
     * as doubles so that "9.0" sorts below "27.0".
     */
    public class ColumnSorter implements Comparator {

        int colIndex;
        boolean ascending;

        ColumnSorter(int colIndex, boolean ascending) {
            this.colIndex = colIndex;
            this.ascending = ascending;
        }

        public int compare(Object a, Object b) {
            Vector v1 = (Vector) a;
            Vector v2 = (Vector) b;
            Object o1 = v1.get(colIndex);
            Object o2 = v2.get(colIndex);

            // Treat empty strings like nulls
            if (o1 instanceof String &&
                    ((String) o1).length() == 0) {
                o1 = null;
            }
            if (o2 instanceof String &&
                    ((String) o2).length() == 0) {
                o2 = null;
            }

            // Sort nulls so they appear last, regardless
            // of sort order
            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null) {
                return 1;
            } else if (o2 == null) {
                return -1;
            } else {
                if (o1 instanceof Comparable) {
                    if (colIndex == 0) {
                        if (ascending) {
                            return (o1.toString().compareTo(o2.toString()));
                        } else {
                            return (o2.toString().compareTo(o1.toString()));
                        }
                    } else {
                        // Numeric columns must hold text that Double can parse; showRelated fills
                        // them from Double.toString.
                        Double d1, d2;
                        d1 = new Double(o1.toString());
                        d2 = new Double(o2.toString());
                        if (ascending) {
                            return d1.compareTo(d2);
                        } else {
                            return d2.compareTo(d1);
                        }
                    }
                } else {
                    if (ascending) {
                        return (o1.toString().compareTo(o2.toString()));
                    } else {
                        return (o2.toString().compareTo(o1.toString()));
                    }
                }
            }
        }
    }

    /**
     * Sorts the model's data vector in place with ColumnSorter, then copies the rows into a new
     * model with the five related-table column names and returns it. The caller must install the
     * returned model.
     */
    public DefaultTableModel sortAllRowsBy(DefaultTableModel model, int colIndex, boolean ascending) {
        Vector data = model.getDataVector();
        Collections.sort(data, new ColumnSorter(colIndex, ascending));

        String columnNamesR[] = {"Entity", "STA", "MTA", "LTA", "Reference"};
        model = new DefaultTableModel(columnNamesR, 0);
        int sz = data.size();
        for (int i = 0; i < sz; i++) {
            model.addRow((Vector) data.get(i));
        }
        return model;
    }

    /**
     * One step of the computation. The order matters: STA is zeroed and the is-a weights are
     * loaded before propagation, MTA growth reads the new STA, MTA decay uses the summed MTA, and
     * LTA growth then reads the resulting MTA before the scheduled LTA decay.
     */
    private void updateSTABtnActionPerformed(ActionEvent event) {

        // Begin STA Computation
        double sharedMTAinc = 0.0;

        // Reset current activation values to 0
        resetInstActivation("", "", "0", "", "", false, false, true, false, false);
        // Loads the current LTW (1-1) and LTW (1-m) fields into parentLTW and childLTW; both
        // fields must hold numbers.
        String LTW = defLTW11.getText();
        Double parentF = new Double(LTW);
        parentLTW = parentF.doubleValue();
        
        LTW = defLTW1m.getText();
        Double childF = new Double(LTW);
        childLTW = childF.doubleValue();
        
        // Update STAs
        updateSTA();
        
        // The counter is incremented before the decay checks, so with MTA steps 1 MTA decays on
        // every press, and with LTA steps 20 LTA first decays on the twentieth press.
        totalStepCounter++;
        
        // Compute MTA
        sharedMTAinc = updateMTA();

        // An empty step field falls back to 1, and any other text must parse as an integer.
        Integer MTAsteps;
        if (decayMTAstepsText.getText().compareTo("") != 0) {
            MTAsteps = new Integer(decayMTAstepsText.getText());
        }
        else {
            MTAsteps = new Integer(1);
        }

        // Decay MTA every MTAsteps steps
        if (totalStepCounter % MTAsteps.intValue() == 0) {
            Double totalMTAMax;
            if (totalMaxMTAvalText.getText().compareTo("") != 0) {
                totalMTAMax = new Double(totalMaxMTAvalText.getText());
            }
            else {
                totalMTAMax = new Double(0);
            }
            // Passes the summed MTA from updateMTA and the maximum-total field; an empty maximum
            // becomes 0, which zeroes all MTA.
            decayMTA(sharedMTAinc, totalMTAMax.doubleValue());
        }

        updateLTA();
        Integer LTAsteps;
        if (decayLTAstepsText.getText().compareTo("") != 0) {
            LTAsteps = new Integer(decayLTAstepsText.getText());
        }
        else {
            LTAsteps = new Integer(1);
        }

        // Decay LTA every LTAsteps steps
        if (totalStepCounter % LTAsteps.intValue() == 0) {
            // Both fields are parsed without empty checks, and the LTA delta field doubles as the
            // decay fraction.
            Double minLTAPerc = new Double(LTAMinPercText.getText());
            Double lamda = new Double(updateLTAvalText.getText());
            decayLTA(minLTAPerc, lamda);
            totalLTAinc = 0.0;
        }

    }

    /**
     * Writes the typed default STA text to every instance with an STA slot, as typed.
     */
    private void setSTABtnActionPerformed(java.awt.event.ActionEvent evt) {
        String STA = defSTA.getText();
        resetInstActivation("", "", STA, "", "", false, false, true, false, false);
    }

    private void setMTABtnActionPerformed(java.awt.event.ActionEvent evt) {
        String MTA = defMTA.getText();
        // Writes the typed default MTA to every instance's MTA slot.
        resetInstActivation("", MTA, "", "", "", false, true, false, false, false);
    }

    private void setLTABtnActionPerformed(java.awt.event.ActionEvent evt) {
        String LTA = defLTA.getText();
        // LTA and MAXLTA receive the same text, so setting a default also resets the decay floor
        // base to that value.
        resetInstActivation(LTA, "", "", "", LTA, true, false, false, false, true);
    }

    private void setLTW11BtnActionPerformed(java.awt.event.ActionEvent evt) {
        String LTW = defLTW11.getText();
        // Each LTW button writes its value only to slot frames of the matching cardinality; see
        // resetLTWActivation.
        resetLTWActivation(LTW, "", "", "", true, false, false, false);
    }

    private void setLTW1mBtnActionPerformed(java.awt.event.ActionEvent evt) {
        String LTW = defLTW1m.getText();
        resetLTWActivation("", LTW, "", "", false, true, false, false);
    }

    private void setLTWm1BtnActionPerformed(java.awt.event.ActionEvent evt) {
        String LTW = defLTWm1.getText();
        resetLTWActivation("", "", LTW, "", false, false, true, false);
    }

    private void setLTWmnBtnActionPerformed(java.awt.event.ActionEvent evt) {
        String LTW = defLTWmn.getText();
        resetLTWActivation("", "", "", LTW, false, false, false, true);
    }

    /**
     * Walks every instance in the knowledge base and writes the given string into each of the LTA,
     * MTA, STA, IA and MAXLTA own slots whose flag is true. Values are stored as typed, and
     * instances without a given slot are skipped for it.
     */
    private void resetInstActivation(String LTA, String MTA, String STA, String IA, String MAXLTA, boolean setLTA, boolean setMTA, boolean setSTA, boolean setIA, boolean setMAXLTA) {
        Collection allInstances = null, slots = null;
        allInstances = getKnowledgeBase().getInstances();
        Iterator it = allInstances.iterator();

        while (it.hasNext()) {
            Instance inst = (Instance) it.next();
            slots = inst.getOwnSlots();
            Iterator slotIt = slots.iterator();
            String slotName = null;

            while (slotIt.hasNext()) {
                Slot slot = (Slot) slotIt.next();

                slotName = slot.getBrowserText();
                if (slotName.equals("LTA") && setLTA) {
                    inst.setOwnSlotValue(slot, LTA);
                }
                if (slotName.equals("MTA") && setMTA) {
                    inst.setOwnSlotValue(slot, MTA);
                }
                if (slotName.equals("STA") && setSTA) {
                    inst.setOwnSlotValue(slot, STA);
                }
                if (slotName.equals("IA") && setIA) {
                    inst.setOwnSlotValue(slot, IA);
                }
                if (slotName.equals("MAXLTA") && setMAXLTA) {
                    inst.setOwnSlotValue(slot, MAXLTA);
                }
            }
        }
    }

    /**
     * For every slot frame, picks which of the four LTW values applies from whether the slot and
     * its inverse allow multiple values, and writes it to the slot frame's own "LTW" slot when
     * that value's flag is set.
     */
    private void resetLTWActivation(String LTW11, String LTW1m, String LTWm1, String LTWmn, boolean setLTW11, boolean setLTW1m, boolean setLTWm1, boolean setLTWmn) {
        Collection allSlots = null, slots = null;
        Instance slotInst;
        boolean multi = false, inv_multi = false;
        allSlots = getKnowledgeBase().getSlots();
        Iterator it = allSlots.iterator();

        while (it.hasNext()) {
            slotInst = (Instance) it.next();
            slots = slotInst.getOwnSlots();
            Slot sl = (Slot) slotInst;
            Slot inv = sl.getInverseSlot();
            inv_multi = false;
            // A slot with no inverse is treated as having a single-valued inverse, so it falls
            // into the 1-1 or 1-m group.
            if (inv != null) {
                inv_multi = inv.getAllowsMultipleValues();
            }
            multi = sl.getAllowsMultipleValues();
            Iterator slotIt = slots.iterator();
            String slotName = null;

            while (slotIt.hasNext()) {
                Slot slot = (Slot) slotIt.next();
                slotName = slot.getBrowserText();
                // Single/single takes LTW11, multiple/single takes LTW1m, single/multiple takes
                // LTWm1, and multiple/multiple takes LTWmn. Exactly one of the four cases matches
                // each slot.
                if (slotName.equals("LTW")) {
                    if (!multi && !inv_multi && setLTW11) {
                        slotInst.setOwnSlotValue(slot, LTW11);
                    }
                    if (multi && !inv_multi && setLTW1m) {
                        slotInst.setOwnSlotValue(slot, LTW1m);
                    }
                    if (!multi && inv_multi && setLTWm1) {
                        slotInst.setOwnSlotValue(slot, LTWm1);
                    }
                    if (multi && inv_multi && setLTWmn) {
                        slotInst.setOwnSlotValue(slot, LTWmn);
                    }
                }
            }
        }
    }

    /**
     * Prints the time elapsed since initialize ran, split into days, hours, minutes, seconds and
     * milliseconds.
     */
    private void getCurrentDateTime() {
    	Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        Date now = cal.getTime();
	long diff = now.getTime() - currentDateTime.getTime();
	
	long MS_IN_A_DAY = 24 * 3600 * 1000;
	long MS_IN_AN_HOUR = 3600 * 1000;
	long MS_IN_A_MINUTE = 60 * 1000;
	long MS_IN_A_SECOND = 1000;
	
	// Each unit is taken by integer division and the remainder passed on. For example, 90061001 ms
	// yields 1 day, 1 hour, 1 minute, 1 second and 1 ms.
	long numDays = diff / MS_IN_A_DAY;
	diff %= MS_IN_A_DAY;
	
	long numHours = diff / MS_IN_AN_HOUR;
	diff %= MS_IN_AN_HOUR;
	
	long numMinutes = diff / MS_IN_A_MINUTE;
	diff %= MS_IN_A_MINUTE;
	
	long numSeconds = diff / MS_IN_A_SECOND;
	diff %= MS_IN_A_SECOND;
	
	long numMilliseconds = diff;
	
	String result = numDays + " days, "
	+ numHours + " hours, "
	+ numMinutes + " minutes, "
	+ numSeconds + " seconds, "
	+ numMilliseconds + " ms";
    	
    System.out.println("Result: "+result);
    }
    
    /**
     * Creates and returns an Action that shows the frame referenced in the
     * given column of the selected table row and selects it in the class tree
     * or instance list.
     *
     * @param table the table to read the selection from
     * @param clm the column holding the referenced frame
     * @return the Action
     */
    private Action createViewAction(final SelectableTable table, final int clm) {
        return new AbstractAction("View Reference",
                Icons.getViewIcon()) {

            public void actionPerformed(ActionEvent event) {

                ArrayList tcol = new ArrayList();
                Project project = getProject();
                int row = table.getSelectedRow();
                // Does nothing when no row is selected; the double-click that triggers this also
                // selects the clicked row.
                if (row != -1) {
                    Instance selected =
                            (Instance) table.getModel().getValueAt(row, clm);
                    // Frames of type :CLASS are classes, revealed by their own tree path. Anything
                    // else is revealed through its direct type and also selected in the instance
                    // list.
                    if (selected.hasType(getKnowledgeBase().getCls(":CLASS"))) {
                        selectedCls = (Cls) selected;
                        project.show(selected);

                        makeClassVisible((Cls) selected, clsTree);
                    } else {
                        project.show(selected);
                        tcol.add(selected);
                        // Recording the frame in ins lets SendSelection reselect it when the tree
                        // selection change refreshes insList.
                        ins = selected;
                        selectedIns = selected;
                        makeClassVisible(selected.getDirectType(), clsTree);
                        insList.setSelectedInstance(selected);
                        // Passes a one-element collection holding the opened instance to
                        // synchronizeToInstances.
                        synchronizeToInstances(tcol);
                    }
                }
            }
        };
    }

    /**
     * getPathToRoot collects the path from the leaf upward, so it is reversed to give the
     * root-first order that setSelectedObjectPath needs.
     */
    public static void makeClassVisible(final Cls cls, JTree clsTree) {
        ArrayList clses = new ArrayList();
        getPathToRoot(cls, clses, clsTree);
        Collections.reverse(clses);
        // Selecting the whole root-first path expands the tree down to cls.
        ComponentUtilities.setSelectedObjectPath(clsTree, clses);
    }

    /**
     * Adds cls to clses and then follows only the first direct superclass upward, recursing until
     * it reaches a class held by the tree root node, which is added last. A class with no
     * superclass ends the path at itself.
     */
    public static void getPathToRoot(final Cls cls,
            final Collection clses, JTree clsTree) {
        // The tree's root node carries the collection of top-level classes as its user object, and
        // that collection tells the recursion where to stop.
        Collection rootClses = (Collection) ((LazyTreeNode) clsTree.getModel().getRoot()).getUserObject();

        clses.add(cls);
        Collection superclasses = cls.getDirectSuperclasses();
        Cls parent = (Cls) CollectionUtilities.getFirstItem(superclasses);
        if (parent != null) {
            if (rootClses.contains(parent)) {
                clses.add(parent);
            } else {
                getPathToRoot(parent, clses, clsTree);
            }
        }
    }
    
    /**
     * Starts the Protégé application with the given arguments, so the tab can be launched from
     * this class.
     */
    public static void main(String[] args) {
        Application.main(args);
    }
}
