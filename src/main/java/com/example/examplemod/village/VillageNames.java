/*
 * Maps a village name index to one of a fixed list of names and tells whether an index lies inside
 * that list. Callers are expected to check an index with isValid before passing it to name, since
 * name reads the array directly.
 */
package com.example.examplemod.village;

/**
 * The fixed table of village names. VillageSavedData.assignName hands out indices 0..99; -1 means
 * no name.
 */
public final class VillageNames {
    private VillageNames() {}

    /**
     * A village's name is only its position in this array, so reordering, inserting or removing
     * entries changes the name any existing index yields; the 100 entries give the valid range
     * 0..99.
     */
    private static final String[] NAMES = {
            "Berezovka", "Sosnovka", "Dubrovka", "Lipovka", "Olkhovka",
            "Ryabinovka", "Kalinovka", "Malinovka", "Vishnevka", "Yablonovka",
            "Ivanovka", "Petrovka", "Nikolskoye", "Mikhailovka", "Alekseevka",
            "Vasilyevka", "Semyonovka", "Grigorievka", "Fedorovka", "Andreevka",
            "Pokrovka", "Voskresenskoye", "Uspenka", "Troitskoye", "Rozhdestveno",
            "Preobrazhenka", "Znamenka", "Blagoveshchenka", "Spasskoye", "Bogorodskoye",
            "Krasnoye", "Beloye", "Chernorechye", "Zelenaya Roshcha", "Sinegorye",
            "Zolotaya Gorka", "Serebryanka", "Medvedevo", "Volchikha", "Lisitsyno",
            "Zaytsevo", "Orlovka", "Sokolovo", "Lebyazhye", "Zhuravlevo",
            "Golubevo", "Vorobyovo", "Sorokino", "Grachevka", "Kukushkino",
            "Gorki", "Dolgoye", "Kamenka", "Glinka", "Peschanka",
            "Ozerki", "Prudy", "Rodniki", "Klyuchi", "Bystrinka",
            "Zarechye", "Zagorye", "Podgornoye", "Polyana", "Lugovoye",
            "Stepnoye", "Lesnoye", "Boroviki", "Ovrazhki", "Kholmy",
            "Novoselki", "Staroselye", "Slobodka", "Vyselki", "Khutorok",
            "Pogost", "Posad", "Gorodishche", "Zaimka", "Ostrozhek",
            "Medovka", "Pshenichnoye", "Ovsyanka", "Grechikha", "Yachmenka",
            "Kapustino", "Gorokhovo", "Repino", "Lukovo", "Morkovkino",
            "Kuznetsovo", "Gonchary", "Melnikovo", "Rybatskoye", "Plotnikovo",
            "Bondari", "Kozhevniki", "Pastukhovo", "Tkachi", "Okhotino"
    };

    public static boolean isValid(int index) {
        // Both bounds are checked: -1 gives false, 99 gives true and 100 gives false.
        return index >= 0 && index < NAMES.length;
    }

    public static String name(int index) {
        // There is no range check here, so -1 or any index past the end throws
        // ArrayIndexOutOfBoundsException.
        return NAMES[index];
    }
}
