package app.sync;

public interface CriticalSectionRunner {
    <T> T runCriticalSection(CriticalSectionBlock block);

    // Interfaz que representa un bloque de código crítico.
    // Define un método `execute` que devuelve un resultado de tipo `Object`.
    interface CriticalSectionBlock {
        Object execute();
    }
}
