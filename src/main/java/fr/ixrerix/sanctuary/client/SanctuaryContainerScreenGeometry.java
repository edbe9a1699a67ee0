package fr.ixrerix.sanctuary.client;

/** Where a container screen put the extended inventory panel; AbstractContainerScreenMixin adds it to every container screen. */
public interface SanctuaryContainerScreenGeometry {
    /**
     * The sanctuary$ prefix keeps these added names apart from the screen's own methods.
     */
    boolean sanctuary$hasIntegratedInventory();

    int sanctuary$panelLeft();

    int sanctuary$panelTop();
}
