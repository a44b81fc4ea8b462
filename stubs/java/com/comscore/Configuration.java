// Small working replacement for comScore's Configuration (what Analytics.getConfiguration() returns), which no registry serves in the form this code calls.
package com.comscore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Configuration {

    final List<PublisherConfiguration> clientes = new ArrayList<>();
    final Map<String, String> etiquetasPersistentes = new HashMap<>();

    Configuration() {
    }

    public void addClient(PublisherConfiguration cliente) {
        clientes.add(cliente);
    }

    public void setPersistentLabel(String nombre, String valor) {
        etiquetasPersistentes.put(nombre, valor);
    }
}
