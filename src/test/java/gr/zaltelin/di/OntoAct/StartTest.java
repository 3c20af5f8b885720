/*
 * Starts the whole application through OntoAct.main on a temporary copy of the sample project. It
 * then waits until the current project view holds the tab gr.zaltelin.di.OntoAct.OntoAct and
 * checks the tab's label.
 */
package gr.zaltelin.di.OntoAct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import edu.stanford.smi.protege.plugin.PluginUtilities;
import edu.stanford.smi.protege.ui.ProjectManager;
import edu.stanford.smi.protege.ui.ProjectView;
import edu.stanford.smi.protege.widget.TabWidget;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * Starts Protégé through OntoAct.main on a copy of the sample project, with the plug-in folder
 * that the build lays out under target/protege.
 */
public class StartTest {

    @Test
    public void mainOpensTheProjectWithTheTabFromThePluginFolder() throws Exception {
        // Both tab classes must be found in the plug-in folder before main runs, or the project
        // could not show the tab.
        assertTrue(PluginUtilities.getAvailableTabWidgetClassNames().containsAll(
                Arrays.asList("gr.zaltelin.di.OntoAct.OntoAct", "examples.tabwidget.OntoAct")));

        // Copying all three project files into a fresh temporary folder keeps the sample under
        // projects/ unchanged.
        File dir = Files.createTempDirectory("OntoAct").toFile();
        for (String ext : new String[]{"pprj", "pont", "pins"}) {
            Files.copy(new File("projects/OntoAct." + ext).toPath(), new File(dir, "OntoAct." + ext).toPath());
        }
        OntoAct.main(new String[]{new File(dir, "OntoAct.pprj").getPath()});

        TabWidget tab = null;
        // Polls up to 300 times at 100 ms, about 30 seconds, because the project view and its tabs
        // appear only after main returns. The view is null until then.
        for (int i = 0; i < 300 && tab == null; i++) {
            Thread.sleep(100);
            ProjectView view = ProjectManager.getProjectManager().getCurrentProjectView();
            tab = view == null ? null : view.getTabByClassName("gr.zaltelin.di.OntoAct.OntoAct");
        }
        assertNotNull(tab);
        assertEquals("ActiveOnto", tab.getLabel());
    }
}
