package garvidor.company.agaahimaali.utils;

// Obj_Message.type of a date row in a message list is DATE.ordinal().
public enum TYPE_MESSAGE {
    DATE
}
